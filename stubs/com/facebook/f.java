/* Stand-in for the Facebook SDK's result callback (obfuscated name f; the Facebook SDK is not served here). */
package com.facebook;

public interface f<T> {
    /** Success. */
    void a(T result);

    /** Cancelled. */
    void a();

    /** Failed. */
    void a(FacebookException error);
}
