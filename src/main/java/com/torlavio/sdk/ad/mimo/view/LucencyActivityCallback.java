/*
 * Pause hook for one lucency ad; resume keeps the interface's empty default.
 */
package com.torlavio.sdk.ad.mimo.view;

import com.torlavio.sdk.IActivityCallback;

/**
 * Hides the lucency ad at once when the game's Activity pauses while it shows.
 */
class LucencyActivityCallback implements IActivityCallback {
    final LucencyNativeAd ad;
    LucencyActivityCallback(LucencyNativeAd ad){this.ad = ad;}

    @Override
    public void onPause() {
        // Skipped while the ad is not showing, so a pause with nothing on screen does nothing.
        if (ad.visible)
            ad.scheduleHide();
    }
}
