/*
 * Holds the game's Activity, settings and signed-in user id in one process-wide instance that the
 * rest of the SDK reads. init must come first. It stores the Activity and settings, passes the
 * settings to the cloud archive and the ad control, and registers a lifecycle forwarder with the
 * Application. After that, the forwarder sends the stored Activity's pause and resume to the
 * IActivityCallback set last. getApplication, getArchiveUrl and runOnMainThread all read what init
 * stored.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torlavio.sdk.gg.control.MggControl;

/**
 * SDK entry: the game starts it with its Activity and settings, and hands over the signed-in
 * user's id after its own sign-in.
 */
public class MARSDK {
    private static MARSDK instance;
    private Activity context;
    private SDKParams params;
    private String severUserID;
    private IActivityCallback activityCallback;

    private MARSDK() {
    }

    public static MARSDK getInstance() {
        // Created lazily on the first call; every later call returns the same object, so init's
        // values are shared by all callers.
        if (instance == null)
            instance = new MARSDK();
        return instance;
    }

    /**
     * Starts the SDK for the game's Activity; the cloud archive and ad control read the same settings.
     */
    public void init(Activity activity, SDKParams params) {
        this.context = activity;
        this.params = params;
        CloudArchiveSDK.getInstance().init(params);
        MggControl.getInstance().init(params);
        // Registered on the Application, so it sees every Activity's events; the forwarder itself
        // keeps only the stored one.
        activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleForwarder());
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    /** The archive server's base URL, from the ARCHIVE_URL setting. */
    public String getArchiveUrl() {
        return params.getString("ARCHIVE_URL");
    }

    public String getSeverUserID() {
        return severUserID;
    }

    /** Called by the game after its sign-in, and again when the signed-in user changes. */
    public void setSeverUserID(String severUserID) {
        this.severUserID = severUserID;
    }

    public void runOnMainThread(Runnable runnable) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        context.runOnUiThread(runnable);
    }

    public void setActivityCallback(IActivityCallback callback) {
        // Only one callback is kept: a new one replaces the old, and null stops forwarding.
        this.activityCallback = callback;
    }

    /** Passes the game Activity's pause and resume to the kept callback. */
    private class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {
        public void onActivityPaused(Activity activity) {
            // Compares identity with the current context, so pauses of any other Activity are
            // ignored.
            if (activity == context && activityCallback != null)
                activityCallback.onPause();
        }

        public void onActivityResumed(Activity activity) {
            if (activity == context && activityCallback != null)
                activityCallback.onResume();
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
