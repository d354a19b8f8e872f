/*
 * The game's activity keeps its latest instance in a static field so that the static methods Lua
 * calls can reach it. Each of those methods needs onCreate to have run first, since each one reads
 * that field. onCreate hands the activity to the ad, banner, interstitial and offerwall managers
 * and starts billing setup. Most entry points then move their work to the UI thread and pass Lua's
 * function handle on to a manager or utility, which answers Lua later. Messages that Lua starts
 * nothing for, such as new intents and keyboard text, become one JSON object for Lua's onAppIntent
 * on the GL thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gartevan.winmoney.ActiveWebActivity;
import com.gartevan.winmoney.download.AppDownloadService;
import com.gartevan.winmoney.input.InputDialog;
import com.gartevan.winmoney.util.AppInfo;
import com.gartevan.winmoney.util.FacebookUtil;
import com.gartevan.winmoney.util.GoogleIabUtil;
import com.gartevan.winmoney.util.OrientationSensor;
import com.gartevan.winmoney.util.ads.AdManager;
import com.gartevan.winmoney.util.banner.BannerAdManager;
import com.gartevan.winmoney.util.interstitial.InterstitialAdManager;
import com.gartevan.winmoney.util.offerwall.OfferwallManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity. Lua's scripts reach the Java side through the static methods below, which act
 * on the running activity; results go back to Lua through Cocos2dxLuaJavaBridge.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and never cleared here, so a newer instance replaces an older one.
     */
    private static AppActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before anything else so that the static entry points can find the activity
        // as soon as Lua may call them.
        activity = this;
        AdManager.getInstance().setActivity(this);
        BannerAdManager.getInstance().setActivity(this);
        InterstitialAdManager.getInstance().setActivity(this);
        OfferwallManager.getInstance().setActivity(this);
        // Setup only starts here; a purchase or query that Lua starts before it finishes depends
        // on how GoogleIabUtil handles that.
        GoogleIabUtil.getInstance(this).setup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents delivered after launch reach Lua this way; onCreate does not pass its own
        // launch intent to handIntent.
        handIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the purchase flow's request code; the callback manager takes Facebook's.
        GoogleIabUtil.getInstance(this).handleActivityResult(requestCode, resultCode, data);
        // Both handlers are offered every result, whatever its request code.
        FacebookUtil.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An intent with a "type" extra goes to Lua's global onAppIntent as one JSON object of its
     * extras, on the GL thread. Others are ignored.
     */
    public void handIntent(Intent intent) {
        // hasExtra is false when there are no extras, so extras cannot be null below.
        if (intent == null || !intent.hasExtra("type")) {
            return;
        }
        Bundle extras = intent.getExtras();
        final JSONObject json = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                // JSONObject.wrap turns bundle values into JSON values; put with a null value
                // drops the key, so a value wrap cannot convert leaves no entry.
                json.put(key, JSONObject.wrap(extras.get(key)));
            }
        } catch (JSONException e) {
            // A failed put stops the loop, but the keys added so far are still sent.
            e.printStackTrace();
        }
        // Lua state is used on the GL thread, so the call is posted there; json is final so the
        // runnable can capture it.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onAppIntent", json.toString());
            }
        });
    }

    /**
     * Sends the input dialog's text to Lua, as the message that its cancel intent carries.
     */
    public static void returnKeyBoardContent(String content) {
        Intent intent = new Intent();
        // For example, content "abc" reaches Lua as
        // {"type":"lua_action_local_keyboard_content","content":"abc"}.
        intent.putExtra("type", "lua_action_local_keyboard_content");
        intent.putExtra("content", content);
        activity.handIntent(intent);
    }

    /**
     * Shows the dialog, then tells it when the soft keyboard opens and when it closes again: the
     * keyboard is what the window's visible frame loses at its bottom, open once that is more than
     * a sixth of the screen.
     */
    private void openInputDialog(String content, String ensure, String cancel, String tips, String maxLength, String mode) {
        final InputDialog dialog = new InputDialog(this);
        dialog.configure(content, ensure, cancel, tips, maxLength, mode);
        final View root = dialog.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean open;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // For example, a 1920 px screen with the visible frame ending at 1100 gives 820,
                // which is above 1920 / 6 = 320, so the keyboard counts as open.
                int keyboardHeight = screenHeight - visible.bottom;
                // The dialog is told only when the state flips, not on every layout pass.
                if (open != (keyboardHeight > screenHeight / 6)) {
                    open = !open;
                    if (!open) {
                        // After the first close the listener is removed, so the dialog hears one
                        // open and one close and no later keyboard changes.
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    dialog.onKeyboardToggle(open, keyboardHeight, screenHeight);
                }
            }
        });
        // The listener is registered before the dialog shows, so the first layouts with the
        // keyboard are seen.
        dialog.showWithKeyboard();
    }

    /**
     * The banner goes to the web page's container while one is open, else to the game's.
     */
    private static Activity bannerActivity() {
        // ActiveWebActivity clears current in onDestroy, so the banner goes back to the game once
        // the page closes.
        return ActiveWebActivity.current != null ? ActiveWebActivity.current : activity;
    }

    // ---- Entry points for Lua ----

    /**
     * adList is a comma-separated list of network names, such as "Mintegral,Google".
     */
    public static void startAd(final String adList, final int cd, final int luaFunction) {
        // runOnUiThread runs the work at once when called on the UI thread and posts it otherwise,
        // so the manager is used from the UI thread either way.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "Google,Facebook" becomes ["Google", "Facebook"]; split drops trailing empty
                // names but keeps spaces. The copy gives the manager a resizable list, since
                // Arrays.asList has a fixed size.
                AdManager.getInstance().start(new ArrayList<String>(Arrays.asList(adList.split(","))), cd, luaFunction);
            }
        });
    }

    public static void showAd(final String placement, final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().show(placement, luaFunction);
            }
        });
    }

    public static void initBanner(final String adSwitch, final String refreshSeconds, final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.getInstance().init(adSwitch, refreshSeconds, luaFunction);
            }
        });
    }

    public static void showBanner(final String action) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The target activity is chosen when the runnable runs, not when Lua made the
                // call.
                BannerAdManager.getInstance().showBanner(bannerActivity(), action);
            }
        });
    }

    public static void resetBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.getInstance().resetBanner(bannerActivity());
            }
        });
    }

    public static void initInterstitial(final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.getInstance().init(luaFunction);
            }
        });
    }

    public static void showInterstitial(final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.getInstance().showAd(luaFunction);
            }
        });
    }

    public static void initOfferwall(final String userId, final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OfferwallManager.getInstance().init(userId, luaFunction);
            }
        });
    }

    public static void showOfferwall(final String userId, final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OfferwallManager.getInstance().showOfferwall(userId, luaFunction);
            }
        });
    }

    public static void purchase(final String orderJson, final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleIabUtil.getInstance(activity).purchase(orderJson, luaFunction);
            }
        });
    }

    public static void consumePurchases(final String purchasesJson, final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleIabUtil.getInstance(activity).consumePurchases(purchasesJson, luaFunction);
            }
        });
    }

    public static void queryInventory(final int luaFunction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleIabUtil.getInstance(activity).queryInventory(luaFunction);
            }
        });
    }

    public static void facebookLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookUtil.getInstance().getLoginHelper(activity).login();
            }
        });
    }

    public static void facebookInviteFriends() {
        // This one and the two share methods below run on the caller's thread and are not posted
        // to the UI thread.
        FacebookUtil.getInstance().getShareHelper(activity).inviteFriends();
    }

    /**
     * Throws IllegalStateException when the share screen cannot show the link.
     */
    public static void facebookShareLink(String link) {
        FacebookUtil.getInstance().getShareHelper(activity).shareLink(link);
    }

    /**
     * Throws IllegalStateException when no messenger can show the link.
     */
    public static void facebookShareMessage(String link) {
        FacebookUtil.getInstance().getShareHelper(activity).shareMessage(link);
    }

    public static void showInputDialog(final String content, final String ensure, final String cancel, final String tips, final String maxLength, final String mode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.openInputDialog(content, ensure, cancel, tips, maxLength, mode);
            }
        });
    }

    public static void downloadApk(String url) {
        Intent intent = new Intent(activity, AppDownloadService.class);
        intent.putExtra("url", url);
        // The service gets the url as its "url" extra; nothing is returned to Lua here.
        activity.startService(intent);
    }

    public static void getOrientation(int luaFunction) {
        // Every call makes a new sensor listener that reports to the given Lua function.
        new OrientationSensor(activity).startListening(luaFunction);
    }

    public static String getVersionName() {
        // This and the two getters below return their value to Lua directly, on the calling
        // thread.
        return AppInfo.getVersionName(activity);
    }

    public static String getChannel() {
        return AppInfo.getChannel(activity);
    }

    public static boolean isDebuggable() {
        return AppInfo.isDebuggable(activity);
    }

    public static void openWebPage(String url) {
        Intent intent = new Intent(activity, ActiveWebActivity.class);
        intent.putExtra("url", url);
        // Once the page has been created it becomes ActiveWebActivity.current, so later banner
        // calls place the banner in its container.
        activity.startActivity(intent);
    }
}
