/*
 * Gathers app and device facts: version name, debuggable flag, device brand and model, OS release,
 * and a channel string. getChannel resolves the channel in a fixed order. It tries the static
 * channel field first, then an APK entry name found by readChannelFromApk, then getChannelFromSdk,
 * and finally a fixed default. Each step runs only when the one before it gave an empty string.
 */
package com.gartevan.winmoney.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.a.a.b.a;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfo {
	/**
	 * Setting this lets getChannel skip the APK scan. While it stays empty, every getChannel call
	 * rescans the APK, because the scanned value is not stored here.
	 */
	public static String channel = "";
	public static String fallbackChannel = "";

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		// Any exception from the package lookup ends here.
		return "0.0.0";
	}

	public static String getChannel(Context context) {
		String res;
		if (TextUtils.isEmpty(channel)) {
			res = readChannelFromApk(context);
		} else {
			res = channel;
		}
		if (TextUtils.isEmpty(res)) {
			res = getChannelFromSdk(context);
		}
		return TextUtils.isEmpty(res) ? "20000" : res;
	}

	public static String getChannelFromSdk(Context context) {
		return a.a(context);
	}

	// Looks for an APK entry whose name contains the channel marker and returns the part after the first "_".
	public static String readChannelFromApk(Context context) {
		String prefix = "cbetchannel";
		String channel = "";
		ApplicationInfo ai = context.getApplicationInfo();
		ZipFile zip = null;
		try {
			// sourceDir is the installed APK path, so the entries scanned are the APK's own files;
			// only the first entry whose name matches is used.
			zip = new ZipFile(ai.sourceDir);
			Enumeration<?> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry item = (ZipEntry) entries.nextElement();
				String name = item.getName();
				if (name.contains(prefix)) {
					channel = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The split runs over the whole entry path. For an entry named dir/<marker>_a_b, split[0]
		// is dir/<marker>, and the substring just past it gives a_b. A name with no underscore, or
		// one ending in an underscore, gives fewer than two parts and an empty string.
		String[] split = channel.split("_");
		if (split == null || split.length < 2) {
			return "";
		}
		return channel.substring(split[0].length() + 1);
	}

	public static String getDeviceName() {
		try {
			return Build.BRAND + "_" + Build.MODEL;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOsVersion() {
		try {
			return Build.VERSION.RELEASE;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isDebuggable(Context context) {
		return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
