/*
 * Overrides TemplateAd's three factories, so each load, show and view removal gets a fresh banner
 * object bound to this instance.
 */
package com.torlavio.sdk.ad.mimo.view;

import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

/**
 * Banner ad: loaded, placed and shown as TemplateAd, answering through the banner listeners.
 */
public class BannerAd extends TemplateAd {

    @Override
    MMAdTemplate.TemplateAdListener loadListener() {
        return new BannerLoadListener(this);
    }

    @Override
    MMTemplateAd.TemplateAdInteractionListener showListener() {
        return new BannerShowListener(this);
    }

    @Override
    Runnable removeViewTask() {
        return new RemoveBannerViewTask(this);
    }
}
