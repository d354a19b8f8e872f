/* Stand-in for ironSource's IronSourceLogger (the SDK is not served here): only the tag enum is used. */
package com.ironsource.mediationsdk.logger;

public final class IronSourceLogger {
    public enum IronSourceTag { API, NATIVE }

    private IronSourceLogger() {
    }
}
