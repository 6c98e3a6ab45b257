/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

/** What an ad request asks for. */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int adCount = 1;
    private ViewGroup templateContainer;

    public void setTemplateContainer(ViewGroup container) {
        this.templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }
}
