/*
 * Turns the feed load result for one lucency ad into that ad's onLoad event.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * Load callback for LucencyNativeAd; only the first returned ad is kept.
 */
class LucencyLoadListener implements MMAdFeed.FeedAdListener {
    final LucencyNativeAd ad;
    LucencyLoadListener(LucencyNativeAd ad){this.ad = ad;}

    public void onFeedAdLoaded(List<MMFeedAd> ads) {
        if (ads != null && ads.size() > 0) {
            // Stored before onLoad, so a game that shows the ad from its load callback finds it; a
            // later load replaces it.
            ad.ad = ads.get(0);
            ad.onLoad(true, null);
        } else {
            // A null or empty list counts as a failed load with the message "no ad".
            ad.onLoad(false, "no ad");
            Log.e("MARSDK-AD", "加载广告失败，无广告填充");
        }
    }

    public void onFeedAdLoadError(MMAdError errMsg) {
        ad.onLoad(false, errMsg.errorMessage);
        Log.e("MARSDK-AD", "加载广告失败, " + errMsg.toString());
    }
}
