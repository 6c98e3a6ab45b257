/*
 * Lets an ad react to the game Activity's pause and resume; both do nothing unless overridden.
 */
package com.torlavio.sdk;

/**
 * The game Activity's events that MARSDK passes on; an implementation overrides those it needs.
 */
public interface IActivityCallback {
    default void onPause() {
    }

    default void onResume() {
    }
}
