/*
 * Plays a template ad and a banner through load, show, click and dismiss in a Robolectric
 * Activity. It also checks that show before load, and a load with an empty slot, both fail.
 */
package com.torlavio.sdk.ad.mimo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlavio.sdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    private final TestGame game = new TestGame(Collections.<String, String>emptyMap());

    /** Init, load, show, click and dismiss, as a game does them. */
    private void playThrough(TemplateAd ad) {
        ad.setListener(game);
        ad.init();
        ad.load("slot-1");
        // Counted before show, so the check holds whatever the content already contains.
        int before = game.content().getChildCount();
        ad.show();

        ViewGroup content = game.content();
        assertEquals(before + 1, content.getChildCount());
        // The container is the single child that show added, placed at the old end of the list.
        FrameLayout container = (FrameLayout) content.getChildAt(before);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        TextView block = (TextView) container.getChildAt(0);
        assertEquals("AD", block.getText().toString());
        block.performClick();
        // The container's second child dismisses the ad.
        container.getChildAt(1).performClick();

        assertEquals(Arrays.asList("load:true", "show:true", "click", "hide"), game.events);
        assertEquals(before, content.getChildCount());
        // Dismissal detaches the container from the content.
        assertTrue(container.getParent() == null);
    }

    @Test
    public void templateAdShowsAtTheBottomCentreAndIsDismissed() {
        playThrough(new TemplateAd());
    }

    @Test
    public void bannerAdShowsAtTheBottomCentreAndIsDismissed() {
        // BannerAd must behave like TemplateAd while going through its own listeners and removal
        // task.
        playThrough(new BannerAd());
    }

    @Test
    public void showBeforeLoadAndEmptySlotFail() {
        TemplateAd ad = new TemplateAd();
        ad.setListener(game);
        ad.init();
        ad.show();
        ad.load("");
        // Each failure reaches the game once, in call order, and nothing is drawn.
        assertEquals(Arrays.asList("show:false:templateAd is null", "load:false"), game.events);
        assertEquals(0, game.content().getChildCount());
    }
}
