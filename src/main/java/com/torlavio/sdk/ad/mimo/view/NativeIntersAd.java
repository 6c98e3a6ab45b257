/*
 * Shows a native feed ad as a full-screen interstitial built from one of three layouts. doLoad
 * requests a single 240x240 ad through MMAdFeed with NativeLoadListener. When both the feed and
 * the ad exist, doShow reports success and calls showInActivity. showInActivity attaches a new
 * match-parent container to the activity, inflates the chosen layout, fills the icon, big image,
 * title and description, and registers click views with the ad. The container is rebuilt on every
 * show, while doHide only sets it GONE.
 */
package com.torlavio.sdk.ad.mimo.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.BaseAd;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeIntersAd extends BaseAd {
    private MMAdFeed feed;
    MMFeedAd ad;
    private ViewGroup container;

    private ViewGroup innerView;
    private ViewGroup intersLayout;
    private View clickBtn;
    private View btnBg;
    private View bigImg;
    private View iconImg;
    private View closeBtn;
    private TextView titleView;
    private TextView descView;

    /**
     * Sets BaseAd's recordShowTimeSpace to 500 for this ad type.
     */
    public NativeIntersAd(){
        recordShowTimeSpace = 500;
    }

    /**
     * Returns a value from 0 to range-1. With range 3 that is 0, 1 or 2, one per layout below.
     */
    private int randomInt(int range){
        return new Random().nextInt(range);
    }

    /**
     * Resolves a view id from its resource name in ctx's package, so views are matched by name at
     * runtime.
     */
    private View findViewByName(ViewGroup parent,Context ctx,String name){
        return parent.findViewById(ctx.getResources().getIdentifier(name, "id", ctx.getPackageName()));
    }

    /**
     * Removes any container left from an earlier show before creating a new one, so repeated shows
     * do not stack overlays in the activity.
     */
    public void showInActivity(final Activity act){
        if(container != null){
            if(container.getParent() != null) ((ViewGroup)container.getParent()).removeView(container);
        }
        container = new FrameLayout(act);
        act.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams linLayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(act);
        String layoutName = "activity_more_native";
        // With the switch off, the style is forced to 0. With it on, randomInt(3) picks the
        // layout: 0 is activity_more_native, 1 is yellow edge and 2 is red stripe.
        boolean randomSwitch = MggControl.getInstance().getNativeIntersRandomStyleSwitch();
        int randomNativeIntersStyle = randomInt(3);
        if(!randomSwitch) randomNativeIntersStyle = 0;
        if(randomNativeIntersStyle == 0) layoutName = "activity_more_native";
        else if(randomNativeIntersStyle == 1) layoutName = "activity_native_inters_yellow_edge";
        else if(randomNativeIntersStyle == 2) layoutName = "activity_native_inters_red_stripe";
        Log.e("MARSDK-AD","randomNativeIntersStyle:"+randomNativeIntersStyle+" switch:"+randomSwitch);
        innerView = (ViewGroup) inflater.inflate(act.getResources().getIdentifier(layoutName, "layout", act.getPackageName()), null);
        container.addView(innerView, linLayParam);
        // A clickable root consumes touches, so taps on empty areas do not reach the activity
        // content underneath.
        innerView.setClickable(true);
        // Kept GONE here; doShow makes it visible after this method returns.
        container.setVisibility(View.GONE);
        intersLayout = (ViewGroup)findViewByName(innerView,act,"mar_inters_layout");
        clickBtn = findViewByName(innerView,act,"mar_inters_click_btn");
        btnBg = findViewByName(innerView,act,"mar_inters_btn_bg");
        closeBtn = findViewByName(innerView,act,"mar_inters_close");
        bigImg = findViewByName(innerView,act,"mar_inters_big_img");
        iconImg = findViewByName(innerView,act,"mar_inters_icon_img");
        titleView = (TextView) findViewByName(innerView,act,"mar_inters_title");
        descView = (TextView) findViewByName(innerView,act,"mar_inters_desc");

        try{
            // Each target view is null-checked, so a layout that lacks one of these ids simply
            // skips that part.
            if(ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getUrl()) && iconImg != null){
                Log.e("MARSDK-AD", "adObj.getIcon().mImageUrl:" + ad.getIcon().getUrl());
                loadImage(act, ad.getIcon().getUrl(),(ImageView) iconImg, ResourceHelper.getResource(act,"R.mipmap.ic_launcher"));
                // Without an image list the big image gets the icon URL; otherwise the check below
                // loads the first image.
                if((ad.getImageList() == null || ad.getImageList().size() == 0) && bigImg != null)
                    loadImage(act, ad.getIcon().getUrl(), (ImageView) bigImg,ResourceHelper.getResource(act,"R.mipmap.ic_launcher"));
            }

            // Only the first image of the list is used.
            if(ad.getImageList() != null && ad.getImageList().size() > 0 && ad.getImageList().get(0) != null && !TextUtils.isEmpty(ad.getImageList().get(0).getUrl()) && bigImg!=null){
                Log.e("MARSDK-AD", "adObj.getImageList().get(0).mImageUrl:" + ad.getImageList().get(0).getUrl());
                loadImage(act, ad.getImageList().get(0).getUrl(),(ImageView) bigImg,ResourceHelper.getResource(act,"R.mipmap.ic_launcher"));
            }

            if(ad.getTitle() != null && titleView!=null){
                titleView.setText(ad.getTitle());
            }
            if(ad.getDescription() != null && descView!=null){
                descView.setText(ad.getDescription());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Unlike the views above, closeBtn is not null-checked, so every layout in use must
        // contain mar_inters_close.
        closeBtn.setOnClickListener(new NativeCloseListener(this));

        List<View> clickViews = new ArrayList<View>();
        clickViews.add(clickBtn);
        clickViews.add(btnBg);

        // clickBtn and btnBg are the click views, intersLayout is passed as the ad's view, and ad
        // events go to NativeAdListener.
        if(ad != null)
            ad.registerView(act, intersLayout, btnBg, clickViews,null,new FrameLayout.LayoutParams(0,0),new NativeAdListener(this),null);
    }

    /**
     * Unlike LucencyNativeAd.loadImage, this performs no null checks on the context or the view.
     * defaultImg serves as both placeholder and error image.
     */
    public void loadImage(Context act, String url, ImageView image,int defaultImg){
        Glide.with(act)
                .load(url).error(defaultImg).placeholder(defaultImg).into(image);
    }

    @Override
    public void doHide() {
        super.doHide();
        onHide();
        if(container != null)
            container.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String slotId){
        // Each call creates a new MMAdFeed with a single 240x240 request, and the result goes to
        // NativeLoadListener.
        super.doLoad(slotId);
        Activity act = MARSDK.getInstance().getContext();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        feed = new MMAdFeed(act, slotId);
        feed.onCreate();
        feed.load(adConfig, new NativeLoadListener(this));
    }

    @Override
    protected void doShow(){
        super.doShow();

        Activity act = MARSDK.getInstance().getContext();
        if(feed != null && ad != null){
            onShow(true,null);
            showInActivity(act);
            container.setVisibility(View.VISIBLE);
        }
    }
}
