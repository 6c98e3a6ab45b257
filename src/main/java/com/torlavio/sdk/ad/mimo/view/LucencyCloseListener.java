/*
 * Click handler bound to one lucency ad; a click on its view calls hide.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.view.View;

/**
 * The close image hides the lucency ad.
 */
class LucencyCloseListener implements View.OnClickListener {
    final LucencyNativeAd ad;
    LucencyCloseListener(LucencyNativeAd ad){this.ad = ad;}

    @Override
    public void onClick(View v) {
        ad.hide();
    }
}
