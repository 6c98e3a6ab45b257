/*
 * Adds the banner's container to the current activity's content with the banner's layoutParams.
 * Does nothing when the container is null, for example after it has been removed.
 */
package com.torlavio.sdk.ad.mimo.view;

import com.torlavio.sdk.MARSDK;

class ShowBannerViewTask implements Runnable{
    final BannerShowListener listener;
    ShowBannerViewTask(BannerShowListener listener){this.listener = listener;}

    @Override
    public void run() {
        if (listener.banner.container != null) {
            MARSDK.getInstance().getContext().addContentView(listener.banner.container, listener.banner.layoutParams);
        }
    }
}
