package com.gartevan.winmoney.util.googleiab;

/**
 * Outcome of a billing operation: a response code (0 = success; positive values are Play billing
 * codes, negative ones are the helper's own errors, see {@link IabHelper}) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
