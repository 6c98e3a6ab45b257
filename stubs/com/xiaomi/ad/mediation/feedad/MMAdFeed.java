/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/** Loads feed ads for one slot: adCount ads, or an error for an empty slot id. */
public class MMAdFeed {
    private final String slotId;
    private boolean created;

    public MMAdFeed(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
        created = true;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        if (!created) {
            listener.onFeedAdLoadError(new MMAdError("onCreate was not called"));
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            listener.onFeedAdLoadError(new MMAdError("empty slot id"));
            return;
        }
        List<MMFeedAd> ads = new ArrayList<MMFeedAd>();
        for (int i = 1; i <= config.adCount; i++)
            ads.add(new MMFeedAd(slotId, i));
        listener.onFeedAdLoaded(ads);
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
