package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gartevan.winmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as Android would, and plays the Lua side for one rewarded ad
 * and one banner. Every call that reaches Lua is printed by the Cocos2dxLuaJavaBridge stand-in.
 * Not part of the test suite; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started");

        System.out.println("Lua -> startAd(\"Google,Facebook\", 30, 1); showAd(\"level_1\", 1)");
        AppActivity.startAd("Google,Facebook", 30, 1);
        idle();
        AppActivity.showAd("level_1", 1);
        idle();

        System.out.println("Lua -> initBanner(\"on\", \"60\", 2); showBanner(\"home\")");
        AppActivity.initBanner("on", "60", 2);
        idle();
        AppActivity.showBanner("home");
        idle();
        View banner = activity.getTopFrameLayout().findViewById(R.id.native_banner_ad);
        System.out.println("banner shown: " + (banner != null) + "; the player taps it");
        banner.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
