/* Stand-in for the Facebook SDK's CallbackManager (the Facebook SDK is not served here): hands each activity
   result to the callback registered for its request code. The app calls onActivityResult from its own. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Builds a callback's result from the returned Intent; returns null when the Intent lacks what it needs. */
    public interface ResultReader<T> {
        T read(Intent data);
    }

    /** Factory.create() makes a new callback manager. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Route<?>> routes = new HashMap<>();

    private CallbackManager() {
    }

    /** Registers (or replaces) the callback for a request code; it stays registered for later results. */
    public <T> void register(int requestCode, FacebookCallback<T> callback, ResultReader<T> reader) {
        routes.put(requestCode, new Route<>(callback, reader));
    }

    /** RESULT_OK with a readable result: success; RESULT_CANCELED: cancel; anything else: error. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Route<?> route = routes.get(requestCode);
        if (route == null) {
            return false;
        }
        route.deliver(resultCode, data);
        return true;
    }

    private static class Route<T> {
        private final FacebookCallback<T> callback;
        private final ResultReader<T> reader;

        Route(FacebookCallback<T> callback, ResultReader<T> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            T result = resultCode == Activity.RESULT_OK && data != null ? reader.read(data) : null;
            if (result != null) {
                callback.onSuccess(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("No usable result (resultCode " + resultCode + ")"));
            }
        }
    }
}
