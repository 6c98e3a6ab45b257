/*
 * Acts as the game in tests. Building one creates and resumes a Robolectric Activity and runs
 * MARSDK.init on it. As an AdListener, it records each ad event as a short string, in the order
 * the events arrive.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.torlavio.sdk.gg.AdListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the game's part in tests: an Activity that starts MARSDK, and a listener that records the
 * ad events it gets.
 */
public class TestGame implements AdListener {
    /**
     * setup() takes the Activity through create, start and resume. Field initialisers run before
     * the constructor body, so the Activity exists when init runs.
     */
    public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    public final Activity activity = controller.get();
    public final List<String> events = new ArrayList<String>();

    public TestGame(Map<String, String> settings) {
        MARSDK.getInstance().init(activity, new SDKParams(settings));
    }

    public ViewGroup content() {
        // The Activity's content frame, where the ads under test add their views.
        return activity.findViewById(android.R.id.content);
    }

    public void onLoad(boolean success, String msg) {
        events.add("load:" + success);
    }

    public void onShow(boolean success, String msg) {
        // For example, a failed show with message m records "show:false:m", while a null message
        // adds nothing after the flag.
        events.add("show:" + success + (msg == null ? "" : ":" + msg));
    }

    public void onHide() {
        events.add("hide");
    }

    public void onClick() {
        events.add("click");
    }
}
