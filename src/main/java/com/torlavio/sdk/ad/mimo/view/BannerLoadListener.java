/*
 * Receives the template-ad load result for a BannerAd and passes it on through the banner's
 * onLoad. On failure the message argument is null, and the reason only goes to the log.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

class BannerLoadListener implements MMAdTemplate.TemplateAdListener {
    final BannerAd banner;
    BannerLoadListener(BannerAd banner){this.banner = banner;}

    //模板广告异步加载成功
    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
        if (ads != null && ads.size() > 0) {
            // Only the first ad is kept and any further entries are dropped. The field is set
            // before onLoad(true), so it is already filled when success is reported.
            banner.templateAd = ads.get(0);
            banner.onLoad(true,null);
            Log.d("MARSDK-AD", "获取广告队列" + ads.get(0));
        } else {
            banner.onLoad(false,null);
            Log.e("MARSDK-AD", "加载广告失败，无广告填充");
        }
    }

    //模板广告异步加载失败
    public void onTemplateAdLoadError(MMAdError errMsg) {
        banner.onLoad(false,null);
        Log.e("MARSDK-AD", "加载广告失败, " + errMsg.toString());
    }
}
