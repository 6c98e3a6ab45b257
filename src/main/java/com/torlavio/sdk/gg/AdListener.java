/*
 * Receives one ad's results; the shown load listeners pass a null msg on success.
 */
package com.torlavio.sdk.gg;

/**
 * The game's listener for one ad's events.
 */
public interface AdListener {
    void onLoad(boolean success, String msg);

    void onShow(boolean success, String msg);

    void onHide();

    void onClick();
}
