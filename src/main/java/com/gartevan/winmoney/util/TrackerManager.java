/*
 * Provides one shared instance, and every getInstance call overwrites the static activity field,
 * even after creation. init and reportEvent perform no work.
 */
package com.gartevan.winmoney.util;

import android.app.Activity;

public class TrackerManager {
	private static Activity activity;

	private static TrackerManager instance;

	public static TrackerManager getInstance(Activity activity) {
		TrackerManager.activity = activity;
		if (instance == null) {
			instance = new TrackerManager();
		}
		return instance;
	}

	public void init() {
	}

	public void reportEvent(String eventType, int success) {
	}
}
