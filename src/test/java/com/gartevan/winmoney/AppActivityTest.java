/*
 * Checks, under Robolectric, how AppActivity links to the rest of the app: launching it must hand
 * the very same activity object to four ad and offer singletons, and intents and keyboard text
 * must reach the Lua global onAppIntent as JSON. Each test starts the activity through the Lua
 * helper, drains the main looper with Lua.idle so posted work runs, then reads the recorded bridge
 * calls.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gartevan.winmoney.util.ads.AdManager;
import com.gartevan.winmoney.util.banner.BannerAdManager;
import com.gartevan.winmoney.util.interstitial.InterstitialAdManager;
import com.gartevan.winmoney.util.offerwall.OfferwallManager;

import java.lang.reflect.Field;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Reads the manager's private field named activity by reflection, so the test can compare it
     * by identity without a getter; getDeclaredField throws NoSuchFieldException if the class
     * declares no such field.
     */
    private static Object activityOf(Object manager) throws Exception {
        Field field = manager.getClass().getDeclaredField("activity");
        field.setAccessible(true);
        return field.get(manager);
    }

    @Test
    public void launchHandsTheActivityToTheFourManagers() throws Exception {
        // Lua.launch is called without classes here, so no singleton is reset first; the identity
        // checks need each manager to hold the activity from this launch.
        AppActivity activity = Lua.launch();
        assertSame(activity, activityOf(AdManager.getInstance()));
        assertSame(activity, activityOf(BannerAdManager.getInstance()));
        assertSame(activity, activityOf(InterstitialAdManager.getInstance()));
        assertSame(activity, activityOf(OfferwallManager.getInstance()));
    }

    @Test
    public void newIntentWithTypeReachesLuaAsItsExtras() throws Exception {
        ActivityController<AppActivity> controller = Lua.start();
        // An intent without a type extra must produce no message: the size check below expects
        // only the second intent to reach Lua.
        controller.newIntent(new Intent().putExtra("other", "ignored"));
        controller.newIntent(new Intent().putExtra("type", "fblogin").putExtra("code", "100"));
        Lua.idle();
        assertEquals(1, Lua.sent("onAppIntent").size());
        // Every extra of the typed intent is expected in the JSON, not only type: here type
        // fblogin and code 100.
        JSONObject sent = Lua.last("onAppIntent");
        assertEquals("fblogin", sent.getString("type"));
        assertEquals("100", sent.getString("code"));
    }

    @Test
    public void returnKeyBoardContentSendsTheKeyboardMessage() throws Exception {
        Lua.launch();
        AppActivity.returnKeyBoardContent("typed");
        Lua.idle();
        JSONObject sent = Lua.last("onAppIntent");
        assertEquals("lua_action_local_keyboard_content", sent.getString("type"));
        assertEquals("typed", sent.getString("content"));
        // Exactly two keys are expected, the fixed type and the typed content.
        assertEquals(2, sent.length());
    }
}
