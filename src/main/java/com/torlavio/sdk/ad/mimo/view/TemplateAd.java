/*
 * Loads and shows a template ad inside a FrameLayout placed at the bottom centre of the activity.
 * doInit reads the screen orientation once and sizes the layout params from it. doLoad discards
 * any earlier container, creates a new one and has MMAdTemplate render into it, and
 * TemplateLoadListener stores the result in templateAd. doShow hands a TemplateShowListener to the
 * ad, which attaches the container on the main thread once the ad is shown. hide posts removal of
 * the container before the base hide runs, and doLoad depends on the orientation stored by doInit.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class TemplateAd extends AdInst {

    private MMAdTemplate templateLoader;
    //模板广告
    MMTemplateAd templateAd;

    //属性
    private int orientation;
    FrameLayout container;
    FrameLayout.LayoutParams layoutParams;

    /**
     * dp转换成像素
     * @param context 上下文
     * @param dpValue dp值
     * @return 返回像素值
     */
    public int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 320 dp at density 2.75 gives 320*2.75+0.5 =
        // 880.5, which the cast turns into 880.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void doHide() {
        super.doHide();
        Log.d("MARSDK-AD", "doHide: ");
        onHide();
    }

    @Override
    protected void doInit() {
        super.doInit();

        //屏幕方向
        orientation = MARSDK.getInstance().getContext().getResources().getConfiguration().orientation;
        // Portrait uses the full screen width. Any other orientation uses a fixed width of 320 dp.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            //横屏
            layoutParams = new FrameLayout.LayoutParams(dp2px(MARSDK.getInstance().getContext(),320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //位置
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    protected void doLoad(String slotId){
        super.doLoad(slotId);

        //已经加载过的广告需要先移除
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
            container = null;
        }

        container = new FrameLayout(MARSDK.getInstance().getContext());
        //构造广告请求对象
        MMAdConfig mAdConfig = new MMAdConfig();
        // The requested image size follows the stored orientation: 1080x1920 in portrait and
        // 1920x1080 otherwise.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            // 竖屏
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
        }else {
            //横屏
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
        }
        // The ad renders into this new container, which is not yet attached. It is added to the
        // activity only when the show listener's onAdShow fires.
        mAdConfig.setTemplateContainer(container);
        // 请求模板广告，第二个参数为广告位id
        // 创建模板类并开始原生广告的加载
        templateLoader = new MMAdTemplate(MARSDK.getInstance().getContext(), slotId);
        templateLoader.onCreate();
        templateLoader.load(mAdConfig, loadListener());
    }

    @Override
    protected void doShow(){
        super.doShow();

        // 必须有广告对象才可以展示广告
        if (templateAd == null) {
            onShow(false,"templateAd is null");
            return;
        }

        // 开始展示广告
        templateAd.showAd(showListener());
    }

    @Override
    public void hide() {
        // 移除视图，注意：这之后container不能再使用
        MARSDK.getInstance().runOnMainThread(removeViewTask());

        super.hide();
    }

    // BannerAd answers through its own listeners and view task.
    MMAdTemplate.TemplateAdListener loadListener() {
        // Each call returns a new listener bound to this ad.
        return new TemplateLoadListener(this);
    }

    MMTemplateAd.TemplateAdInteractionListener showListener() {
        return new TemplateShowListener(this);
    }

    Runnable removeViewTask() {
        return new RemoveTemplateViewTask(this);
    }

}
