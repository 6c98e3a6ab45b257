/*
 * A Runnable that hides the lucency ad it was built with when it runs.
 */
package com.torlavio.sdk.ad.mimo.view;

/**
 * Posted 30 s after each show: hides the lucency ad.
 */
class HideLucencyTask implements Runnable {
    final LucencyNativeAd ad;
    HideLucencyTask(LucencyNativeAd ad){this.ad = ad;}

    @Override
    public void run() {
        ad.hide();
    }
}
