/*
 * Same as the banner task but for TemplateAd: removes the container from its parent and nulls it,
 * skipping a null or detached container.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.view.ViewGroup;

class RemoveTemplateViewTask implements Runnable {
    final TemplateAd ad;
    RemoveTemplateViewTask(TemplateAd ad){this.ad = ad;}

    @Override
    public void run() {
        if (ad.container != null && ad.container.getParent() != null) {
            ((ViewGroup) ad.container.getParent()).removeView(ad.container);
            ad.container = null;
        }
    }
}
