/*
 * Shows and hides a modal progress dialog over an Activity; the caller keeps the returned dialog
 * so it can hide it later.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

public class SDKTools {

    public static ProgressDialog showProgressTip(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // The back key does not close it, so the caller must hide it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
