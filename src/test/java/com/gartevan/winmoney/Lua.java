package com.gartevan.winmoney;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app, runs the main looper and reads what reached Lua. */
final class Lua {
    private Lua() {
    }

    static AppActivity launch(Class<?>... singletons) throws Exception {
        return start(singletons).get();
    }

    /** Forgets the given singletons (their static "instance") and earlier calls, then launches AppActivity. */
    static ActivityController<AppActivity> start(Class<?>... singletons) throws Exception {
        for (Class<?> singleton : singletons) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Cocos2dxLuaJavaBridge.calls.clear();
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while other threads work; fails after 10 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    /** The values sent to a Lua function (an id) or global (a name), in order. */
    static List<JSONObject> sent(Object function) throws JSONException {
        List<JSONObject> values = new ArrayList<>();
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.calls) {
                if (call.value != null && call.function.equals(String.valueOf(function))) {
                    values.add(new JSONObject(call.value));
                }
            }
        }
        return values;
    }

    static JSONObject last(Object function) throws JSONException {
        List<JSONObject> values = sent(function);
        assertFalse("nothing reached Lua function " + function, values.isEmpty());
        return values.get(values.size() - 1);
    }

    static boolean released(int function) {
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.calls) {
                if (call.method.equals("releaseLuaFunction") && call.function.equals(String.valueOf(function))) {
                    return true;
                }
            }
        }
        return false;
    }
}
