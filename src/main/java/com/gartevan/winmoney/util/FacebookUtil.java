package com.gartevan.winmoney.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.d;
import com.facebook.login.e;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;

/**
 * This is a lazy singleton without synchronization, so it must be used from one thread.
 */
public class FacebookUtil {
	private static FacebookUtil instance;

	public static FacebookUtil getInstance() {
		if (instance == null) {
			instance = new FacebookUtil();
		}
		return instance;
	}

	private FacebookLogin loginHelper;
	private FacebookShare shareHelper;
	private d callbackManager;

	private FacebookUtil() {
		callbackManager = d.a.a();
	}

	public d getCallbackManager() {
		return callbackManager;
	}

	/**
	 * A new share helper is created on every call, so its dialogs belong to the activity passed
	 * this time.
	 */
	public FacebookShare getShareHelper(Activity activity) {
		shareHelper = new FacebookShare(activity);
		return shareHelper;
	}

	/**
	 * The login helper is created once, and later calls keep the first activity even if another is
	 * passed.
	 */
	public FacebookLogin getLoginHelper(Activity activity) {
		if (loginHelper == null) {
			loginHelper = new FacebookLogin(activity);
		}
		return loginHelper;
	}

	public class FacebookLogin {

		private Activity activity;

		private FacebookLogin(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Every outcome posts an Intent with type "fblogin" to the activity. Success sends code
		 * "100" and the token; the other two callbacks both send "-100" with an empty token.
		 * Nothing is sent unless the activity is an AppActivity.
		 */
		public void login() {
			e.d().a(callbackManager, new com.facebook.f<com.facebook.login.f>() {

				@Override
				public void a(com.facebook.login.f result) {
					Intent intent = new Intent();
					intent.putExtra("type", "fblogin").putExtra("code", "100").putExtra("authtoken", result.a().d()).putExtra("msg", "login success");
					if (activity instanceof AppActivity) {
						((AppActivity) activity).handIntent(intent);
					}
				}

				@Override
				public void a() {
					Intent intent = new Intent();
					intent.putExtra("type", "fblogin").putExtra("code", "-100").putExtra("authtoken", "").putExtra("msg", "login failed");
					if (activity instanceof AppActivity) {
						((AppActivity) activity).handIntent(intent);
					}
				}

				@Override
				public void a(FacebookException arg0) {
					Intent intent = new Intent();
					intent.putExtra("type", "fblogin").putExtra("code", "-100").putExtra("authtoken", "").putExtra("msg", "login failed");
					if (activity instanceof AppActivity) {
						((AppActivity) activity).handIntent(intent);
					}
				}
			});
			e.d().a(activity, Arrays.asList("public_profile"));
		}
	}

	public class FacebookShare {

		private ShareDialog shareDialog;
		private Activity activity;
		private com.facebook.share.widget.a gameRequestDialog;
		private com.facebook.share.widget.b messageDialog;

		private FacebookShare(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Errors while building or showing the request are only printed, and the caller gets no
		 * result.
		 */
		public void inviteFriends() {
			try {
				GameRequestContent content = new GameRequestContent.a().b("Invite Friends").a("Come play this level with me").a();
				if (gameRequestDialog == null) {
					gameRequestDialog = new com.facebook.share.widget.a(activity);
				}
				gameRequestDialog.a(callbackManager, new com.facebook.f<com.facebook.share.widget.a.a_2>() {

					@Override
					public void a(com.facebook.share.widget.a.a_2 result) {
						LogUtil.logError("FacebookUtil===>", "onSuccess");
					}

					@Override
					public void a(FacebookException error) {
						error.printStackTrace();
					}

					@Override
					public void a() {
					}
				});
				gameRequestDialog.b(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * This throws IllegalStateException when the dialog cannot show this content. The dialog
		 * is created once per FacebookShare.
		 */
		public void shareLink(String link) {
			if (shareDialog == null) {
				shareDialog = new ShareDialog(activity);
			}
			ShareLinkContent content = new ShareLinkContent.a().a(Uri.parse(link)).a();
			if (shareDialog.a(content)) {
				shareDialog.b(content);
			} else {
				throw new IllegalStateException("shareDialog can not show");
			}
		}

		/**
		 * This behaves like shareLink: it throws IllegalStateException when the message dialog
		 * cannot show the content.
		 */
		public void shareMessage(String link) {
			if (messageDialog == null) {
				messageDialog = new com.facebook.share.widget.b(activity);
			}
			ShareLinkContent content = new ShareLinkContent.a().a(Uri.parse(link)).a();
			if (messageDialog.a(content)) {
				messageDialog.b(content);
			} else {
				throw new IllegalStateException("messageDialog can not show");
			}
		}

	}
}
