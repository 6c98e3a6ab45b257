/*
 * Holds a copied string map of settings; a key that is absent reads as null.
 */
package com.torlavio.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings as strings: ARCHIVE_APP_ID, ARCHIVE_APP_KEY, ARCHIVE_URL and
 * NATIVE_INTERS_RANDOM_STYLE_SWITCH.
 */
public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        // Copied, so later changes to the caller's map do not change these settings.
        this.params = new HashMap<String, String>(params);
    }

    public String getString(String key) {
        return params.get(key);
    }
}
