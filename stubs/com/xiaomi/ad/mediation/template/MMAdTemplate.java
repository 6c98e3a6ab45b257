/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdConfig;

import java.util.Collections;
import java.util.List;

/** Loads template ads for one slot: one ad, or an error for an empty slot id. */
public class MMAdTemplate {
    private final Context context;
    private final String slotId;
    private boolean created;

    public MMAdTemplate(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void onCreate() {
        created = true;
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        if (!created) {
            listener.onTemplateAdLoadError(new MMAdError("onCreate was not called"));
        } else if (TextUtils.isEmpty(slotId)) {
            listener.onTemplateAdLoadError(new MMAdError("empty slot id"));
        } else {
            listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(context, config.getTemplateContainer())));
        }
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
