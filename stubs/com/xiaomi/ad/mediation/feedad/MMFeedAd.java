/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/**
 * A feed ad whose texts name its slot; no server here serves its image URLs, so an image view
 * keeps its error image. A slot whose id ends in "-icon" serves icon-only ads: no image list.
 */
public class MMFeedAd {
    private final String slotId;
    private final int index;

    MMFeedAd(String slotId, int index) {
        this.slotId = slotId;
        this.index = index;
    }

    private String url(String name) {
        return "http://localhost/ads/" + slotId + "/" + index + "/" + name;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(url("icon.png"));
    }

    public List<MMAdImage> getImageList() {
        if (slotId.endsWith("-icon"))
            return null;
        return Collections.singletonList(new MMAdImage(url("image.png")));
    }

    /** No ad logo in the stand-in. */
    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return "Ad " + index + " of slot " + slotId;
    }

    public String getDescription() {
        return "A plain feed ad served for slot " + slotId;
    }

    /** Each click view reports a click; the ad is reported shown at once. */
    public void registerView(Context context, ViewGroup adContainer, View customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            if (view == null)
                continue;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(MMFeedAd.this);
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);
    }
}
