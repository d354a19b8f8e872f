/* Stand-in for the Facebook SDK's LoginManager (the Facebook SDK is not served here):
   starts a stand-in login screen for a result; the token comes back as the EXTRA_ACCESS_TOKEN string extra. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    /** The shared instance. */
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the login callback on the callback manager for REQUEST_CODE. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultReader<LoginResult>() {
            @Override
            public LoginResult read(Intent data) {
                String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
                return TextUtils.isEmpty(token) ? null : new LoginResult(new AccessToken(token));
            }
        });
    }

    /** Starts the login screen, asking for the given permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
