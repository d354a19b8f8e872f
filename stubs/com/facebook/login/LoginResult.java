/* Stand-in for the Facebook SDK's LoginResult (the Facebook SDK is not served here). */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    LoginResult(AccessToken token) {
        this.token = token;
    }

    /** The access token obtained by the login. */
    public AccessToken getAccessToken() {
        return token;
    }
}
