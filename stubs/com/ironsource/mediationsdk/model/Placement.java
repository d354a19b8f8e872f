/* Stand-in for ironSource's Placement (the SDK is not served here). */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }
}
