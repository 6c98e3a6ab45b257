/*
 * Adds to the common ad base a screen position for the lucency ad and a minimum gap between shows.
 */
package com.torlavio.sdk.ad.mimo;

import android.os.SystemClock;
import android.util.Log;

import com.torlavio.sdk.gg.AdInst;

/**
 * Base of the Xiaomi mediation formats.
 */
public abstract class BaseAd extends AdInst {
    /** Where the lucency ad is placed, as fractions of the screen's width and height. */
    public float lucencyPosX = 0;
    public float lucencyPosY = 0;
    /** A show sooner than this many ms after the last recorded show is ignored; 0 means none. */
    protected long recordShowTimeSpace = 0;
    private long lastRecordedShowTime = 0;

    @Override
    public void show() {
        long now = SystemClock.uptimeMillis();
        // The first show always passes because no show has been recorded yet. For example, with a
        // gap of 5000 ms, a last show at 10000 and now at 12000, 2000 < 5000, so the show is
        // ignored. An ignored call leaves the recorded time at 10000.
        if (recordShowTimeSpace > 0 && lastRecordedShowTime > 0 && now - lastRecordedShowTime < recordShowTimeSpace) {
            Log.d("MARSDK-AD", "show ignored, last show was " + (now - lastRecordedShowTime) + " ms ago");
            return;
        }
        lastRecordedShowTime = now;
        super.show();
    }
}
