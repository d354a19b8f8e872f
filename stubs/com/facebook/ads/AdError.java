/* Stand-in for Audience Network's AdError (the Facebook ads SDK is not served here). The stand-in ads fail only where a test asks. */
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
