/* Stand-in for Tapjoy's TJError (the Tapjoy SDK is not served here): an error code and message. */
package com.tapjoy;

public class TJError {
    public int code;
    public String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
