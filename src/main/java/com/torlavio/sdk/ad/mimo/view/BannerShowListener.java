/*
 * Handles interaction events from a shown template ad for a BannerAd, mapping them onto the
 * banner's onShow, onClick and hide. A successful show posts ShowBannerViewTask to the main thread
 * to attach the banner's container. Errors and render failures report a failed show and then hide.
 * Dismissal hides without reporting anything.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

class BannerShowListener implements MMTemplateAd.TemplateAdInteractionListener{
    final BannerAd banner;
    BannerShowListener(BannerAd banner){ this.banner = banner; }

    //模板广告请求成功
    public void onAdLoaded() {
        Log.d("MARSDK-AD", "onAdLoaded: ");
    }

    //模板广告请求出错
    public void onError(MMAdError errMsg) {
        Log.d("MARSDK-AD", "onError: " + errMsg.errorMessage);
        banner.onShow(false,errMsg.errorMessage.toString());
        banner.hide();
    }

    //模板广告点击时调用
    public void onAdClicked() {
        Log.d("MARSDK-AD", "onAdClicked: ");
        banner.onClick();
    }

    //模板广告开始行为时调用
    public void onAdShow() {
        Log.d("MARSDK-AD", "onAdShow: " + banner.container);
        // Adding the container to the activity changes the view hierarchy, so the work goes
        // through runOnMainThread instead of running here.
        MARSDK.getInstance().runOnMainThread(new ShowBannerViewTask(this));
        banner.onShow(true,null);
    }

    //模板广告关闭时调用
    public void onAdDismissed() {
        Log.d("MARSDK-AD", "onAdDismissed: ");
        banner.hide();
    }

    //模板广告渲染失败
    public void onAdRenderFailed() {
        Log.d("MARSDK-AD", "onAdRenderFailed: ");
        banner.onShow(false,null);
        banner.hide();
    }
}
