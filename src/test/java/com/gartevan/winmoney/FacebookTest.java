/*
 * Checks the Facebook calls of AppActivity with no real login screen. Robolectric records what the
 * activity starts, and the test answers a login started for result itself. The login result
 * reaches Lua as an onAppIntent message of type fblogin, with code and token fields. The
 * FacebookUtil singleton is reset at launch so no state from an earlier test carries over.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gartevan.winmoney.util.FacebookUtil;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = Lua.launch(FacebookUtil.class);
    }

    /** Plays the login screen: it answers the started login with a result. */
    private JSONObject loginAnswered(int resultCode, Intent data) throws Exception {
        // Login is expected to start an activity for result. Its request intent is fed back with
        // the chosen result code and data, and the looper is drained so the posted message reaches
        // Lua.
        AppActivity.facebookLogin();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
        Lua.idle();
        return Lua.last("onAppIntent");
    }

    @Test
    public void loginWithATokenSendsItToLua() throws Exception {
        JSONObject sent = loginAnswered(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        assertEquals("fblogin", sent.getString("type"));
        assertEquals("100", sent.getString("code"));
        // The token comes from the access_token extra of the result data.
        assertEquals("token-1", sent.getString("authtoken"));
    }

    @Test
    public void canceledLoginSendsMinus100AndNoToken() throws Exception {
        JSONObject sent = loginAnswered(Activity.RESULT_CANCELED, null);
        assertEquals("-100", sent.getString("code"));
        // A canceled login carries no data, yet the authtoken key is still present, holding an
        // empty string.
        assertEquals("", sent.getString("authtoken"));
    }

    @Test
    public void shareScreensStartWithTheirContent() throws Exception {
        AppActivity.facebookShareLink("https://example.com/invite");
        // The link goes out as the EXTRA_TEXT of a plainly started activity.
        assertEquals("https://example.com/invite", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        AppActivity.facebookInviteFriends();
        // The invite screen is started for result and carries a fixed title and message.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Invite Friends", request.getStringExtra("title"));
        assertEquals("Come play this level with me", request.getStringExtra("message"));
    }

    @Test
    public void shareMessageWithoutAMessengerThrows() {
        // The exception surfaces on the calling thread instead of being reported to Lua.
        assertThrows(IllegalStateException.class, () -> AppActivity.facebookShareMessage("https://example.com/invite"));
    }
}
