/*
 * Wraps Facebook SDK login, game-request invites and link sharing behind one lazily created
 * instance that owns a single CallbackManager. Login and every dialog register their callbacks on
 * that manager, which getCallbackManager exposes so the hosting activity can feed it activity
 * results. Login outcomes travel back as an Intent handed to AppActivity.handIntent. Invite
 * outcomes are only logged, and the share methods report nothing back.
 */
package com.gartevan.winmoney.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;

public class FacebookUtil {
	private static FacebookUtil instance;

	public static FacebookUtil getInstance() {
		if (instance == null) {
			instance = new FacebookUtil();
		}
		return instance;
	}

	/**
	 * Cached after the first getLoginHelper call, so it keeps the first Activity it was given.
	 */
	private FacebookLogin loginHelper;
	private FacebookShare shareHelper;
	private CallbackManager callbackManager;

	private FacebookUtil() {
		callbackManager = CallbackManager.Factory.create();
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	/**
	 * Builds a new FacebookShare on every call, so dialogs cached in an earlier helper are not
	 * reused.
	 */
	public FacebookShare getShareHelper(Activity activity) {
		shareHelper = new FacebookShare(activity);
		return shareHelper;
	}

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
		 * The result callback is registered before the login flow starts, so the outcome has a
		 * receiver; only the public_profile read permission is requested.
		 */
		public void login() {
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

				@Override
				public void onSuccess(LoginResult result) {
					// Success sends code 100 with the access token. Cancel and error both send
					// -100 with an empty token. Nothing is sent when the activity is not an
					// AppActivity.
					Intent intent = new Intent();
					intent.putExtra("type", "fblogin").putExtra("code", "100").putExtra("authtoken", result.getAccessToken().getToken()).putExtra("msg", "login success");
					if (activity instanceof AppActivity) {
						((AppActivity) activity).handIntent(intent);
					}
				}

				@Override
				public void onCancel() {
					Intent intent = new Intent();
					intent.putExtra("type", "fblogin").putExtra("code", "-100").putExtra("authtoken", "").putExtra("msg", "login failed");
					if (activity instanceof AppActivity) {
						((AppActivity) activity).handIntent(intent);
					}
				}

				@Override
				public void onError(FacebookException error) {
					Intent intent = new Intent();
					intent.putExtra("type", "fblogin").putExtra("code", "-100").putExtra("authtoken", "").putExtra("msg", "login failed");
					if (activity instanceof AppActivity) {
						((AppActivity) activity).handIntent(intent);
					}
				}
			});
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
		}
	}

	public class FacebookShare {

		private ShareDialog shareDialog;
		private Activity activity;
		private GameRequestDialog gameRequestDialog;
		private MessageDialog messageDialog;

		private FacebookShare(Activity activity) {
			this.activity = activity;
		}

		public void inviteFriends() {
			try {
				GameRequestContent content = new GameRequestContent.Builder().setTitle("Invite Friends").setMessage("Come play this level with me").build();
				// The dialog is created once per FacebookShare and reused, while a fresh callback
				// is registered on each invite.
				if (gameRequestDialog == null) {
					gameRequestDialog = new GameRequestDialog(activity);
				}
				gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						LogUtil.logError("FacebookUtil===>", "onSuccess");
					}

					@Override
					public void onError(FacebookException error) {
						error.printStackTrace();
					}

					@Override
					public void onCancel() {
					}
				});
				gameRequestDialog.show(content);
			} catch (Exception e) {
				// Any failure while building or showing the invite is only printed, and the caller
				// is not told.
				e.printStackTrace();
			}
		}

		public void shareLink(String link) {
			if (shareDialog == null) {
				shareDialog = new ShareDialog(activity);
			}
			ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build();
			// Unlike inviteFriends, this throws IllegalStateException when the dialog cannot show
			// the content, so callers must catch it; shareMessage does the same for the message
			// dialog.
			if (shareDialog.canShow(content)) {
				shareDialog.show(content);
			} else {
				throw new IllegalStateException("shareDialog can not show");
			}
		}

		public void shareMessage(String link) {
			if (messageDialog == null) {
				messageDialog = new MessageDialog(activity);
			}
			ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build();
			if (messageDialog.canShow(content)) {
				messageDialog.show(content);
			} else {
				throw new IllegalStateException("messageDialog can not show");
			}
		}

	}
}
