/* Stand-in for ironSource's error class (the SDK is not served here), under its obfuscated name: b() is the message. */
package com.ironsource.mediationsdk.logger;

public class b {
    private final String message;

    public b(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
