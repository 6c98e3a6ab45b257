/*
 * Keeps one switch, parsed from the settings, in a shared instance; it reads false until init
 * runs.
 */
package com.torlavio.sdk.gg.control;

import com.torlavio.sdk.SDKParams;

/**
 * Ad switches read from the SDK's settings.
 */
public class MggControl {
    private static MggControl instance;
    private boolean nativeIntersRandomStyleSwitch;

    public static MggControl getInstance() {
        if (instance == null)
            instance = new MggControl();
        return instance;
    }

    public void init(SDKParams params) {
        // parseBoolean gives true only for "true" in any letter case; an absent key (null) or
        // "yes" gives false.
        nativeIntersRandomStyleSwitch = Boolean.parseBoolean(params.getString("NATIVE_INTERS_RANDOM_STYLE_SWITCH"));
    }

    public boolean getNativeIntersRandomStyleSwitch() {
        return nativeIntersRandomStyleSwitch;
    }
}
