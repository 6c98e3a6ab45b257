/*
 * Checks placement, click and close, the 30 s auto-hide and the pause hide of a lucency ad shown
 * in a Robolectric Activity. JUnit builds a fresh instance per test, so each test gets a new
 * TestGame and ad. showAd loads the ad and shows it at half the width and a quarter of the height
 * before every test.
 */
package com.torlavio.sdk.ad.mimo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torlavio.sdk.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LucencyNativeAdTest {
    private final TestGame game = new TestGame(Collections.<String, String>emptyMap());
    private final LucencyNativeAd ad = new LucencyNativeAd();

    @Before
    public void showAd() {
        ad.setListener(game);
        ad.init();
        ad.load("slot-l");
        ad.lucencyPosX = 0.5f;
        ad.lucencyPosY = 0.25f;
        ad.show();
    }

    private View view(String name) {
        // Looks a view up by its id name in the app's package.
        return game.activity.findViewById(game.activity.getResources().getIdentifier(name, "id", game.activity.getPackageName()));
    }

    private int containerVisibility() {
        // Visibility is read from the container that holds mar_lucency_linlay, not from that view
        // itself.
        return ((View) view("mar_lucency_linlay").getParent()).getVisibility();
    }

    @Test
    public void showsAtTheFractionsOfTheScreenAndReportsClickAndClose() {
        DisplayMetrics screen = new DisplayMetrics();
        ((WindowManager) game.activity.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(screen);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view("mar_lucency_linlay").getLayoutParams();
        // The position fractions become pixel margins: on a 1080-pixel-wide screen, 0.5 gives a
        // left margin of 540.
        assertEquals(screen.widthPixels / 2, params.leftMargin);
        assertEquals(screen.heightPixels / 4, params.topMargin);
        assertEquals(View.VISIBLE, containerVisibility());

        view("mar_lucency_lay").performClick();
        view("mar_lucency_close").performClick();
        assertEquals(Arrays.asList("load:true", "show:true", "click", "hide"), game.events);
        assertEquals(View.GONE, containerVisibility());
    }

    @Test
    public void hidesItselfOnce30SecondsAfterAShow() {
        // After 29 s the ad is still showing; two more seconds pass the 30 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.VISIBLE, containerVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, containerVisibility());
        // A further minute adds no second hide, so the timer fires once per show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(Arrays.asList("load:true", "show:true", "hide"), game.events);
    }

    @Test
    public void activityPauseHidesIt() {
        // The pause alone, with no clock advance, leaves the container gone.
        game.controller.pause();
        assertEquals(View.GONE, containerVisibility());
    }
}
