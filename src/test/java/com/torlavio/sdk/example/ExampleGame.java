package com.torlavio.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torlavio.sdk.CloudArchiveSDK;
import com.torlavio.sdk.MARCloudCallBack;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.view.BannerAd;
import com.torlavio.sdk.ad.mimo.view.LucencyNativeAd;
import com.torlavio.sdk.ad.mimo.view.NativeIntersAd;
import com.torlavio.sdk.ad.mimo.view.TemplateAd;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.gg.AdListener;
import com.torlavio.sdk.verify.UGameArchive;
import com.torlavio.server.ArchiveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Example: plays a game's part under Robolectric. Its Activity starts MARSDK against the archive
 * server stand-in on this machine and signs a player in; then it saves, loads and clears an
 * archive and shows each of the four ads (from the ad stand-in), printing every answer and event.
 * Run: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ArchiveServer server;
            try {
                server = new ArchiveServer(0, "demo-app", "demo-key");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Map<String, String> settings = new HashMap<String, String>();
            settings.put("ARCHIVE_APP_ID", "demo-app");
            settings.put("ARCHIVE_APP_KEY", "demo-key");
            settings.put("ARCHIVE_URL", server.getUrl());
            settings.put("NATIVE_INTERS_RANDOM_STYLE_SWITCH", "true");
            MARSDK.getInstance().init(this, new SDKParams(settings));
            MARSDK.getInstance().setSeverUserID("player-1");
        }
    }

    private static void cloud(String label, Consumer<MARCloudCallBack> request) throws InterruptedException {
        final UGameArchive[] answer = new UGameArchive[1];
        request.accept(archive -> answer[0] = archive);
        while (answer[0] == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(label + ": status " + answer[0].getStatus() + ", slot " + answer[0].getSerialNumber()
                + ", archive \"" + answer[0].getGameArchive() + "\"");
    }

    private static <T extends AdInst> T ad(final String name, T ad) {
        ad.setListener(new AdListener() {
            public void onLoad(boolean success, String msg) {
                System.out.println(name + " onLoad " + success);
            }

            public void onShow(boolean success, String msg) {
                System.out.println(name + " onShow " + success);
            }

            public void onHide() {
                System.out.println(name + " onHide");
            }

            public void onClick() {
                System.out.println(name + " onClick");
            }
        });
        ad.init();
        ad.load(name + "-slot");
        ad.show();
        return ad;
    }

    private static void tap(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    @Test
    public void play() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        CloudArchiveSDK archives = CloudArchiveSDK.getInstance();
        cloud("update", cb -> archives.updateGameArchive("level=3;coins=120", 1, cb));
        cloud("get", cb -> archives.getGameArchive(1, cb));
        cloud("clear", cb -> archives.clearGameArchive(1, cb));
        cloud("get after clear", cb -> archives.getGameArchive(1, cb));

        ViewGroup content = game.findViewById(android.R.id.content);
        for (TemplateAd bottom : new TemplateAd[] {new TemplateAd(), new BannerAd()}) {
            ad(bottom instanceof BannerAd ? "banner" : "template", bottom);
            ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            container.getChildAt(0).performClick();
            container.getChildAt(1).performClick();
        }

        ad("interstitial", new NativeIntersAd());
        View overlay = content.getChildAt(content.getChildCount() - 1);
        System.out.println("interstitial layout " + ((ViewGroup) overlay).getChildAt(0).getTag());
        tap(game, "mar_inters_click_btn");
        tap(game, "mar_inters_close");

        LucencyNativeAd lucency = new LucencyNativeAd();
        lucency.lucencyPosX = 0.7f;
        lucency.lucencyPosY = 0.1f;
        ad("lucency", lucency);
        tap(game, "mar_lucency_lay");
        System.out.println("lucency waits 30 s");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }
}
