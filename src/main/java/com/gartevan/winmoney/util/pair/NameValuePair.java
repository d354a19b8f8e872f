/*
 * Holds a name and a value string in public, mutable fields set by the constructor.
 */
package com.gartevan.winmoney.util.pair;

public class NameValuePair {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
