/*
 * Stand-in for Xiaomi's ad mediation SDK, which cannot be had here: a plain ad service so that the
 * SDK's ad formats run. Not the real SDK.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorMessage=" + errorMessage + "}";
    }
}
