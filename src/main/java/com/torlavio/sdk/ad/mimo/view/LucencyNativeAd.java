/*
 * Shows a small native feed ad as an overlay at a configurable spot on screen, with a delayed hide
 * task posted 30 seconds after each show. doInit adds a hidden FrameLayout over the current
 * activity and registers an activity callback. doLoad requests one 240x240 ad through MMAdFeed
 * with LucencyLoadListener. doShow inflates the layout into that container, fills its images,
 * registers click views with the ad, makes the container visible and posts hideTask. The
 * package-private fields are open to the helper classes that receive this instance, and doShow
 * depends on doInit having created the container.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.BaseAd;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class LucencyNativeAd extends BaseAd {
    private MMAdFeed feed;
    /**
     * The loaded feed ad. showLucencyView reads its icon, image list and logo and registers click
     * views on it.
     */
    MMFeedAd ad;
    private ViewGroup container;

    private ViewGroup lucencyView;

    /**
     * Bound to this instance. Each postDelayed is preceded by removeCallbacks, so at most one run
     * is pending at a time.
     */
    Runnable hideTask = new HideLucencyTask(this);
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so hideTask
     * runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Set true at the end of doShow and false in doHide.
     */
    boolean visible = false;
    long lastShowTime = 0;

    /**
     * Hides the container at once and restarts the delayed task, so hideTask fires 30000 ms after
     * this call. Does nothing if doInit has not created the container.
     */
    final void scheduleHide() {
        if (container != null) {
            container.setVisibility(View.GONE);
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 30000);
        }
    }

    /**
     * Rebuilds the overlay on every call: inflates activity_lucency_native afresh, replaces the
     * container's content, places it by margins and binds the ad's images and click area. Layout
     * and view ids are looked up by resource name at runtime, so they must exist in the app's
     * resources.
     */
    public void showLucencyView(){
        final Activity act = MARSDK.getInstance().getContext();
        FrameLayout.LayoutParams frameLayParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(act);
        lucencyView = (ViewGroup) inflater.inflate(act.getResources().getIdentifier("activity_lucency_native", "layout", act.getPackageName()), null);
        final LinearLayout linLay = lucencyView.findViewById(act.getResources().getIdentifier("mar_lucency_linlay", "id", act.getPackageName()));
        RelativeLayout lay = lucencyView.findViewById(act.getResources().getIdentifier("mar_lucency_lay", "id", act.getPackageName()));
        ImageView img = lucencyView.findViewById(act.getResources().getIdentifier("mar_lucency_img", "id", act.getPackageName()));
        ImageView iconImg = lucencyView.findViewById(act.getResources().getIdentifier("mar_lucency_icon", "id", act.getPackageName()));
        ImageView closeBtn = lucencyView.findViewById(act.getResources().getIdentifier("mar_lucency_close", "id", act.getPackageName()));

        Application ctx = MARSDK.getInstance().getApplication();
        int posX = 0;
        int posY = 0;
        // 获取WindowManager
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽高
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenW = outMetrics.widthPixels;
        int screenH = outMetrics.heightPixels;

        // Position is a fraction of the screen size. With a 1080x1920 screen, lucencyPosX 0.1 and
        // lucencyPosY 0.5, the left margin is 108 px and the top margin is 960 px. The int cast
        // truncates any fraction of a pixel.
        posX = (int)(screenW * lucencyPosX);
        posY = (int)(screenH * lucencyPosY);
        frameLayParam.setMargins(posX,posY,0,0);
        // Clearing first keeps only one inflated overlay in the container across repeated shows.
        this.container.removeAllViews();
        this.container.addView(lucencyView, frameLayParam);

        // The close button is wired before the try block, so it works even if binding the ad
        // content throws.
        closeBtn.setOnClickListener(new LucencyCloseListener(this));

        try{
            if(ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getUrl())){
                loadImage(act, ad.getIcon().getUrl(),img, ResourceHelper.getResource(act,"R.mipmap.ic_launcher"));
            }
            // This loads into the same ImageView as the icon check above. Glide replaces an
            // earlier request on the same target, so when both are present the first list image is
            // the one that stays.
            if(ad.getImageList() != null && ad.getImageList().size() > 0 && ad.getImageList().get(0) != null && !TextUtils.isEmpty(ad.getImageList().get(0).getUrl())){
                loadImage(act, ad.getImageList().get(0).getUrl(),img, ResourceHelper.getResource(act,"R.mipmap.ic_launcher"));
            }

            // The ad logo arrives as a Bitmap, so it goes through loadBitmap into iconImg with the
            // logo drawable as fallback.
            if(ad.getAdLogo() != null){
                loadBitmap(act, ad.getAdLogo(), iconImg, ResourceHelper.getResource(act,"R.mipmap.mar_native_icon_logo"));
            }

            List<View> clickViews = new ArrayList<View>();
            clickViews.add(linLay);
            clickViews.add(lay);
            // linLay and lay are both passed as click views, and the ad's events are delivered to
            // LucencyAdListener.
            ad.registerView(act, linLay, lay, clickViews,null,new FrameLayout.LayoutParams(0,0),new LucencyAdListener(this),null);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("MARSDK-AD","canvasView error:"+e.getMessage());
        }
    }

    /**
     * Loads a Bitmap with Glide, using defaultImg as both placeholder and error image. Returns
     * without doing anything when the view or context is null.
     */
    public void loadBitmap(Context act, Bitmap bitmap, final ImageView image, int defaultImg){
        if(image == null) return;
        if(act == null) return;
        Glide.with(act)
                .load(bitmap).error(defaultImg).placeholder(defaultImg).into(image);
    }

    /**
     * Same as loadBitmap but for a URL. Callers filter out empty URLs before calling, and this
     * method does not check them.
     */
    public void loadImage(Context act, String url, final ImageView image, int defaultImg){
        if(image == null) return;
        if(act == null) return;

        Glide.with(act)
                .load(url).error(defaultImg).placeholder(defaultImg).into(image);
    }

    @Override
    protected void doHide() {
        super.doHide();
        handler.removeCallbacks(hideTask);
        visible = false;
        onHide();
        if(container != null)
            container.setVisibility(View.GONE);
    }

    @Override
    protected void doInit() {
        super.doInit();
        Activity act = MARSDK.getInstance().getContext();
        container = new FrameLayout(act);
        act.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.GONE);
        MARSDK.getInstance().setActivityCallback(new LucencyActivityCallback(this));
    }

    @Override
    protected void doLoad(String slotId){
        super.doLoad(slotId);
        Activity act = MARSDK.getInstance().getContext();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad with 240x240 images.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        feed = new MMAdFeed(act, slotId);
        feed.onCreate();
        feed.load(adConfig, new LucencyLoadListener(this));
    }

    @Override
    protected void doShow(){
        super.doShow();
        onShow(true,null);
        showLucencyView();
        container.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 30000);
        visible = true;
    }
}
