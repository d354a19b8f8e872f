/*
 * Wipes every stored cookie, then pushes a map of cookies into the shared WebView cookie store for
 * one URL; clearCookies does the wipe on its own.
 */
package com.gartevan.winmoney.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.HashMap;

public class CookieUtil {

	public static void syncCookies(WebView webView, String url, HashMap<String, String> cookies) {
		CookieManager.getInstance().setAcceptCookie(true);
		// Clearing first means only the given map remains, for every site.
		CookieManager.getInstance().removeAllCookie();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
			for (String key : cookies.keySet()) {
				StringBuffer sb = new StringBuffer();
				// Each entry becomes key=value, and a null value is appended as the text null.
				CookieManager.getInstance().setCookie(url, sb.append(key).append("=").append(cookies.get(key)).toString());
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().flush();
		}
	}

	public static void clearCookies() {
		CookieManager.getInstance().removeAllCookie();
	}
}
