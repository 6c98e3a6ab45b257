/*
 * Click handler bound to one native interstitial; a click on its view calls hide.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.view.View;

/**
 * The close button hides the interstitial.
 */
class NativeCloseListener implements View.OnClickListener {
    final NativeIntersAd ad;
    NativeCloseListener(NativeIntersAd ad){this.ad = ad;}

    @Override
    public void onClick(View v) {
        ad.hide();
    }
}
