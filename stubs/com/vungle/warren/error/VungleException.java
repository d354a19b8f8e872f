/* Stand-in for Vungle's VungleException (the Vungle SDK is not served here): an exception carrying an error code. */
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
