/*
 * Thin wrappers that write messages, with or without a throwable, to Android's error log.
 */
package com.gartevan.winmoney.util;

import android.util.Log;

public class LogUtil {
	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
