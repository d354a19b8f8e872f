/* Stand-in for the Facebook SDK's GameRequestDialog (the Facebook SDK is not served here):
   starts a stand-in request screen for a result; the outcome comes back through the callback manager, with the
   request id as the EXTRA_REQUEST_ID string extra. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    public static final String ACTION_GAME_REQUEST = "com.facebook.stand_in.GAME_REQUEST";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_REQUEST_ID = "request_id";

    /** The result of a sent game request. */
    public static class Result {
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /** Registers the callback on the callback manager for REQUEST_CODE. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
            @Override
            public Result read(Intent data) {
                String requestId = data.getStringExtra(EXTRA_REQUEST_ID);
                return TextUtils.isEmpty(requestId) ? null : new Result();
            }
        });
    }

    /** Shows the request screen for the content. */
    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST)
                .putExtra(EXTRA_TITLE, content.getTitle())
                .putExtra(EXTRA_MESSAGE, content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
