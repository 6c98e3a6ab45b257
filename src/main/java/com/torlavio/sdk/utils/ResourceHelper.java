/*
 * Looks up a resource id from a dotted name.
 */
package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

    /**
     * Resolves a name such as "R.mipmap.ic_launcher" in the app's package; 0 when it is not there.
     */
    public static int getResource(Context context, String name) {
        String[] parts = name.split("\\.");
        // The second part is the resource type and the third is its name, so
        // "R.mipmap.ic_launcher" looks up "ic_launcher" of type "mipmap". The name needs at least
        // three parts.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
