package com.gartevan.winmoney.util.googleiab;

/** Thrown by {@link IabHelper#startSetup} once setup has already succeeded. */
public class AlreadySetupException extends Exception {
    public AlreadySetupException() {
        super("IabHelper is already set up.");
    }
}
