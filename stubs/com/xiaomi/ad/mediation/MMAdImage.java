/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation;

/** An image of an ad, by URL. */
public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
