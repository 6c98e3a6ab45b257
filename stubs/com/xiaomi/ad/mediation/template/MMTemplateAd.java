/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

/** A template ad: a solid "AD" block with a small close control, put into the request's container. */
public class MMTemplateAd {
    private final Context context;
    private final ViewGroup container;

    MMTemplateAd(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (container == null) {
            listener.onError(new MMAdError("no template container"));
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        TextView block = label("AD", Color.rgb(21, 101, 192), v -> listener.onAdClicked());
        TextView close = label("X", Color.rgb(66, 66, 66), v -> listener.onAdDismissed());
        container.removeAllViews();
        container.addView(block, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density)));
        int closeSize = (int) (20 * density);
        container.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    /** White text on a solid colour, answering a tap. */
    private TextView label(String text, int background, View.OnClickListener onTap) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(background);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(onTap);
        return label;
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onError(MMAdError error);

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
