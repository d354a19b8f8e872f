/* Stand-in for Audience Network's AdSettings (the Facebook ads SDK is not served here): the stand-in has no
   integration checks, so the mode is accepted and changes nothing. */
package com.facebook.ads;

public final class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CALLBACK_MODE }

    private AdSettings() {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
