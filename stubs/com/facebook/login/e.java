/* Stand-in for the Facebook SDK's login manager (obfuscated name e; the Facebook SDK is not served here):
   starts a stand-in login screen for a result; the token comes back as the EXTRA_ACCESS_TOKEN string extra. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.d;

import java.util.ArrayList;
import java.util.Collection;

public class e {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static final e INSTANCE = new e();

    private e() {
    }

    /** The shared instance. */
    public static e d() {
        return INSTANCE;
    }

    /** Registers the login callback on the callback manager for REQUEST_CODE. */
    public void a(d callbackManager, com.facebook.f<f> callback) {
        callbackManager.register(REQUEST_CODE, callback, new d.ResultReader<f>() {
            @Override
            public f read(Intent data) {
                String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
                return TextUtils.isEmpty(token) ? null : new f(new AccessToken(token));
            }
        });
    }

    /** Starts the login screen, asking for the given permissions. */
    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
