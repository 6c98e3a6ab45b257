/*
 * Attaches a TemplateAd's container to the current activity using the layout params built in
 * doInit. A null container, as left after removal, is skipped.
 */
package com.torlavio.sdk.ad.mimo.view;

import com.torlavio.sdk.MARSDK;

class ShowTemplateViewTask implements Runnable{
    final TemplateShowListener listener;
    ShowTemplateViewTask(TemplateShowListener listener){this.listener = listener;}
    @Override
    public void run() {
        if (listener.ad.container != null) {
            MARSDK.getInstance().getContext().addContentView(listener.ad.container, listener.ad.layoutParams);
        }
    }
}
