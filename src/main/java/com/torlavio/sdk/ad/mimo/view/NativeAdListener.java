/*
 * Relays the mediation feed ad's interaction events for one native interstitial.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.util.Log;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * Interaction callback for NativeIntersAd; a click reaches the game.
 */
class NativeAdListener implements MMFeedAd.FeedAdInteractionListener {
    final NativeIntersAd ad;
    NativeAdListener(NativeIntersAd ad){this.ad = ad;}

    public void onAdClicked(MMFeedAd feedAd) {
        Log.d("MARSDK-AD", "onAdClicked: ");
        ad.onClick();
    }

    public void onAdShown(MMFeedAd feedAd) {
        // Only logs; the game's show event is not sent from here.
        Log.d("MARSDK-AD", "onAdShown: ");
    }
}
