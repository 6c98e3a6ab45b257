/*
 * Checks a native interstitial drawn as an overlay on the Activity's content. It covers which
 * layout the overlay uses, the texts it fills in, clicks and close, and showing without a load.
 * start builds a new TestGame whose settings carry the random-style switch, so MggControl has read
 * the switch before the ad is initialised.
 */
package com.torlavio.sdk.ad.mimo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlavio.sdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NativeIntersAdTest {
    private TestGame game;
    private final NativeIntersAd ad = new NativeIntersAd();

    private void start(boolean randomStyle) {
        game = new TestGame(Collections.singletonMap("NATIVE_INTERS_RANDOM_STYLE_SWITCH", String.valueOf(randomStyle)));
        ad.setListener(game);
        ad.init();
    }

    private View view(String name) {
        return game.activity.findViewById(game.activity.getResources().getIdentifier(name, "id", game.activity.getPackageName()));
    }

    /** The overlay: the activity content's last child. */
    private ViewGroup overlay() {
        return (ViewGroup) game.content().getChildAt(game.content().getChildCount() - 1);
    }

    @Test
    public void showsTheFirstLayoutWithTheAdAndReportsClickAndClose() {
        start(false);
        ad.load("slot-n");
        ad.show();
        ad.show(); // within recordShowTimeSpace: ignored

        assertEquals(View.VISIBLE, overlay().getVisibility());
        // With the switch off, the first layout is used; its root carries the layout's name as its
        // tag.
        assertEquals("activity_more_native", overlay().getChildAt(0).getTag());
        assertEquals("Ad 1 of slot slot-n", ((TextView) view("mar_inters_title")).getText().toString());
        assertEquals("A plain feed ad served for slot slot-n", ((TextView) view("mar_inters_desc")).getText().toString());
        // Both the button and its background report a click, giving two click events.
        view("mar_inters_click_btn").performClick();
        view("mar_inters_btn_bg").performClick();
        view("mar_inters_close").performClick();

        // Only one show:true is recorded, because the second show was dropped.
        assertEquals(Arrays.asList("load:true", "show:true", "click", "click", "hide"), game.events);
        assertEquals(View.GONE, overlay().getVisibility());
    }

    @Test
    public void iconOnlyAdStillGetsItsTexts() {
        start(false);
        ad.load("slot-icon");
        ad.show();
        // The ad served for slot-icon must still fill both texts.
        assertEquals("Ad 1 of slot slot-icon", ((TextView) view("mar_inters_title")).getText().toString());
        assertEquals("A plain feed ad served for slot slot-icon", ((TextView) view("mar_inters_desc")).getText().toString());
    }

    @Test
    public void randomStyleUsesEachOfTheThreeLayoutsWithoutStacking() {
        start(true);
        ad.load("slot-n");
        Set<Object> layouts = new HashSet<Object>();
        int children = -1;
        // Up to 200 shows, stopping once three distinct tags have been seen.
        for (int i = 0; i < 200 && layouts.size() < 3; i++) {
            // A second of clock before each show keeps consecutive shows from being ignored as too
            // close together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ad.show();
            if (children < 0)
                children = game.content().getChildCount();
            // The content's child count must stay the same, so each show reuses or replaces the
            // overlay instead of adding one.
            assertEquals(children, game.content().getChildCount());
            layouts.add(overlay().getChildAt(0).getTag());
        }
        // Exactly these three layouts, and no others.
        assertEquals(new HashSet<Object>(Arrays.asList("activity_more_native", "activity_native_inters_yellow_edge",
                "activity_native_inters_red_stripe")), layouts);
    }

    @Test
    public void showBeforeLoadShowsNothing() {
        start(false);
        ad.show();
        assertTrue(game.events.isEmpty());
        // Nothing is added to the content, and no event reaches the game.
        assertEquals(0, game.content().getChildCount());
    }
}
