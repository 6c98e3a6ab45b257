/*
 * Relays interaction events of a shown template ad to its TemplateAd. onAdShow posts
 * ShowTemplateViewTask to attach the container and then reports success. Errors and render
 * failures report a failed show and hide, dismissal only hides, and onAdLoaded only logs.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

class TemplateShowListener implements MMTemplateAd.TemplateAdInteractionListener {
    final TemplateAd ad;
    TemplateShowListener(TemplateAd ad){this.ad = ad;}

    //模板广告请求成功
    public void onAdLoaded() {
        Log.d("MARSDK-AD", "onAdLoaded: ");
    }

    //模板广告请求出错
    public void onError(MMAdError errMsg) {
        Log.d("MARSDK-AD", "onError: " + errMsg.errorMessage);
        ad.onShow(false,errMsg.errorMessage.toString());
        ad.hide();
    }

    //模板广告点击时调用
    public void onAdClicked() {
        Log.d("MARSDK-AD", "onAdClicked: ");
        ad.onClick();
    }

    //模板广告开始行为时调用
    public void onAdShow() {
        Log.d("MARSDK-AD", "onAdShow: ");
        // Attaching the container changes the activity's views, so it goes through runOnMainThread
        // instead of running here.
        MARSDK.getInstance().runOnMainThread(new ShowTemplateViewTask(this));
        ad.onShow(true,null);
    }

    //模板广告关闭时调用
    public void onAdDismissed() {
        Log.d("MARSDK-AD", "onAdDismissed: ");
        ad.hide();
    }

    //模板广告渲染失败
    public void onAdRenderFailed() {
        Log.d("MARSDK-AD", "onAdRenderFailed: ");
        ad.onShow(false,null);
        ad.hide();
    }
}
