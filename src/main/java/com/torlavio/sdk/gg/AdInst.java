/*
 * Splits each ad action into a public entry point and a protected do-step that subclasses
 * override; the default do-steps only log. Results come back through onLoad, onShow, onHide and
 * onClick. These forward to the one listener that is set, if any.
 */
package com.torlavio.sdk.gg;

import android.util.Log;

/**
 * Base of every ad format: the game calls init, load, show and hide, and gets the ad's events
 * through its AdListener.
 */
public abstract class AdInst {
    /**
     * Only one listener is kept; setListener replaces it, and events raised before any is set are
     * dropped.
     */
    private AdListener listener;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void init() {
        doInit();
    }

    public void load(String slotId) {
        doLoad(slotId);
    }

    public void show() {
        doShow();
    }

    public void hide() {
        doHide();
    }

    /**
     * The default steps log the class's simple name with the action, for example "BannerAd show".
     */
    protected void doInit() {
        Log.d("MARSDK-AD", getClass().getSimpleName() + " init");
    }

    protected void doLoad(String slotId) {
        Log.d("MARSDK-AD", getClass().getSimpleName() + " load " + slotId);
    }

    protected void doShow() {
        Log.d("MARSDK-AD", getClass().getSimpleName() + " show");
    }

    protected void doHide() {
        Log.d("MARSDK-AD", getClass().getSimpleName() + " hide");
    }

    public void onLoad(boolean success, String msg) {
        if (listener != null)
            listener.onLoad(success, msg);
    }

    public void onShow(boolean success, String msg) {
        if (listener != null)
            listener.onShow(success, msg);
    }

    public void onHide() {
        if (listener != null)
            listener.onHide();
    }

    public void onClick() {
        if (listener != null)
            listener.onClick();
    }
}
