/*
 * Detaches a BannerAd's container from its parent view and sets the field to null. A null or
 * unattached container is left as it is.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.view.ViewGroup;

class RemoveBannerViewTask implements Runnable{
    final BannerAd banner;
    RemoveBannerViewTask(BannerAd banner){
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.container != null && banner.container.getParent() != null) {
            ((ViewGroup) banner.container.getParent()).removeView(banner.container);
            banner.container = null;
        }
    }
}
