/*
 * Reads and writes strings in one private SharedPreferences file named mar_sdk_store.
 */
package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the SDK's shared preferences.
 */
public class StoreUtils {
    private static final String PREFS_NAME = "mar_sdk_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A key that was never written reads as null.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }
}
