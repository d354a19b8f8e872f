/*
 * Provides one shared instance, built on the first getInstance call. The Activity passed is not
 * stored, and start and notifyResult perform no work.
 */
package com.gartevan.winmoney.util;

import android.app.Activity;

import org.json.JSONObject;

public class ReporterManager {

	private static ReporterManager instance;

	public static ReporterManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new ReporterManager(activity);
		}
		return instance;
	}

	private ReporterManager(Activity activity) {
	}

	public void start() {
	}

	public void notifyResult(boolean success, JSONObject result) {
	}
}
