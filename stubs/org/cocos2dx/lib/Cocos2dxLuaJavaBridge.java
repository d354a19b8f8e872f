/*
 * Stand-in for cocos2d-x's Lua bridge (there is no Lua VM here): each call into Lua is printed
 * as one line and recorded in calls, which the tests and the example read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** One call into Lua: method, the function (its id, or a global's name) and the value. */
    public static class Call {
        public final String method;
        public final String function;
        public final String value;

        Call(String method, String function, String value) {
            this.method = method;
            this.function = function;
            this.value = value;
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    private static void record(String method, String function, String value) {
        calls.add(new Call(method, function, value));
        System.out.println("Lua <- " + method + "(" + function + (value == null ? "" : ", " + value) + ")");
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        record("callLuaFunctionWithString", String.valueOf(luaFunctionId), value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        record("releaseLuaFunction", String.valueOf(luaFunctionId), null);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        record("callLuaGlobalFunctionWithString", luaFunctionName, value);
    }
}
