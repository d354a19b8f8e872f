/* Stand-in for Vungle's AdConfig (the Vungle SDK is not served here): the setting is accepted and has no effect. */
package com.vungle.warren;

public class AdConfig {
    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
