/* Stand-in for ironSource's placement (the SDK is not served here), under its obfuscated name. */
package com.ironsource.mediationsdk.model;

public class l {
    private final String name;

    public l(String name) {
        this.name = name;
    }
}
