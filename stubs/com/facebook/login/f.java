/* Stand-in for the Facebook SDK's login result (obfuscated name f; the Facebook SDK is not served here). */
package com.facebook.login;

import com.facebook.AccessToken;

public class f {
    private final AccessToken token;

    f(AccessToken token) {
        this.token = token;
    }

    /** The access token obtained by the login. */
    public AccessToken a() {
        return token;
    }
}
