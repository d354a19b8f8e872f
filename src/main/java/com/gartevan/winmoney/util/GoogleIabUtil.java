/*
 * Bridges Lua game code to in-app billing through one shared IabHelper. Lua passes a callback id,
 * and each reply is a JSON string sent to that callback on the GL thread, after which the id is
 * released. purchase runs helper setup and then launchPurchase; when setup already happened,
 * AlreadySetupException routes straight to launchPurchase. Purchases reported by launchPurchase
 * and queryInventory carry itemtype, originalPurchaseJson and dataSignature. consumePurchases
 * reads back itemtype and originalPurchaseJson in that same shape, and handleActivityResult
 * forwards the activity's results to the helper.
 */
package com.gartevan.winmoney.util;

import android.content.Intent;
import android.util.Log;

import com.gartevan.winmoney.util.googleiab.AlreadySetupException;
import com.gartevan.winmoney.util.googleiab.IabHelper;
import com.gartevan.winmoney.util.googleiab.IabHelper.OnConsumeMultiFinishedListener;
import com.gartevan.winmoney.util.googleiab.IabHelper.OnIabSetupFinishedListener;
import com.gartevan.winmoney.util.googleiab.IabHelper.OnPurchaseFinishedListener;
import com.gartevan.winmoney.util.googleiab.IabHelper.QueryInventoryFinishedListener;
import com.gartevan.winmoney.util.googleiab.IabResult;
import com.gartevan.winmoney.util.googleiab.Inventory;
import com.gartevan.winmoney.util.googleiab.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIabUtil {
	/**
	 * Each launchPurchase call replaces this, so only the latest purchase's listener is held.
	 */
	private OnPurchaseFinishedListener purchaseListener;
	private OnConsumeMultiFinishedListener consumeListener;
	private boolean billingReady = false;
	private AppActivity activity;
	private IabHelper iabHelper;
	private static GoogleIabUtil instance;

	private GoogleIabUtil(AppActivity activity) {
		this.activity = activity;
		iabHelper = new IabHelper(activity);
		iabHelper.enableDebugLogging(true);
	}

	/**
	 * The first caller's activity is kept for all later calls, and activities passed afterwards
	 * are ignored.
	 */
	public static GoogleIabUtil getInstance(AppActivity activity) {
		if (instance == null) {
			instance = new GoogleIabUtil(activity);
		}
		return instance;
	}

	/**
	 * Only logs the setup outcome; unlike purchase, it sends nothing to Lua.
	 */
	public void setup() {
		try {
			iabHelper.startSetup(new OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.d("GoogleIabUtil", "Setup finished.");
					if (!result.isSuccess()) {
						LogUtil.logError("GoogleIabUtil", "**** TrivialDrive Error: Problem setting up in-app billing: " + result);
						return;
					}
					Log.d("GoogleIabUtil", "Setup successful. Querying inventory.");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lua receives result -100 when setup fails, or when startSetup throws anything other than
	 * AlreadySetupException; otherwise launchPurchase takes over and does the reporting.
	 */
	public void purchase(final String orderInfo, final int luaCallback) {
		try {
			iabHelper.startSetup(new OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.d("GoogleIabUtil", "Setup finished.");
					if (!result.isSuccess()) {
						LogUtil.logError("GoogleIabUtil", "**** TrivialDrive Error: Problem setting up in-app billing: " + result);
						Map<String, String> param = new HashMap<String, String>();
						param.put("result", "-100");
						JSONObject lua_param = new JSONObject(param);
						callLua(luaCallback, lua_param.toString());
						return;
					}
					Log.d("GoogleIabUtil", "Setup successful. Querying inventory.");
					launchPurchase(orderInfo, luaCallback);
				}
			});
		} catch (AlreadySetupException e) {
			launchPurchase(orderInfo, luaCallback);
		} catch (Exception e) {
			e.printStackTrace();
			Map<String, String> param = new HashMap<String, String>();
			param.put("result", "-100");
			JSONObject lua_param = new JSONObject(param);
			callLua(luaCallback, lua_param.toString());
		}
	}

	public void launchPurchase(String orderInfo, final int luaCallback) {
		try {
			// orderInfo is a JSON object with sku and payload, and optString turns a missing key
			// into an empty string. Text that is not a JSON object raises JSONException, which is
			// reported as -101.
			JSONObject orderObject = new JSONObject(orderInfo);
			purchaseListener = new OnPurchaseFinishedListener() {
				@Override
				public void onIabPurchaseFinished(IabResult result, Purchase info) {
					Log.d("GoogleIabUtil", "Purchase finished: " + result + ", purchase: " + info);
					// Success sends result 100 plus itemtype, originalPurchaseJson and
					// dataSignature. A failed result, or a null helper, sends -103.
					if ((iabHelper != null) && !result.isFailure()) {
						Map<String, String> param = new HashMap<String, String>();
						param.put("result", "100");
						param.put("itemtype", info.getItemType());
						param.put("originalPurchaseJson", info.getOriginalJson());
						param.put("dataSignature", info.getSignature());
						JSONObject lua_param = new JSONObject(param);
						callLua(luaCallback, lua_param.toString());
						Log.d("GoogleIabUtil", "Purchase successful.");
					} else {
						LogUtil.logError("GoogleIabUtil", "Error purchasing: " + result);
						Map<String, String> param = new HashMap<String, String>();
						param.put("result", "-103");
						JSONObject lua_param = new JSONObject(param);
						callLua(luaCallback, lua_param.toString());
					}
				}
			};
			iabHelper.flagEndAsync();
			iabHelper.launchPurchaseFlow(activity, orderObject.optString("sku"), 10000, purchaseListener, orderObject.optString("payload"));
		} catch (IllegalStateException e) {
			// An IllegalStateException maps to -100, and any exception not caught by the earlier
			// handlers falls through to -102.
			e.printStackTrace();
			Map<String, String> param = new HashMap<String, String>();
			param.put("result", "-100");
			JSONObject lua_param = new JSONObject(param);
			callLua(luaCallback, lua_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logError("GoogleIabUtil", "Error parse order Info");
			Map<String, String> param = new HashMap<String, String>();
			param.put("result", "-101");
			JSONObject lua_param = new JSONObject(param);
			callLua(luaCallback, lua_param.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Map<String, String> param = new HashMap<String, String>();
			param.put("result", "-102");
			JSONObject lua_param = new JSONObject(param);
			callLua(luaCallback, lua_param.toString());
		}
	}

	public void consumePurchases(String purchasesJson, final int luaCallback) {
		try {
			consumeListener = new OnConsumeMultiFinishedListener() {
				@Override
				public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
					Log.d("GoogleIabUtil", "End consumption flow.");
				}
			};
			try {
				// purchasesJson is an array of objects shaped like those that launchPurchase and
				// queryInventory send, and each signature is passed as null.
				List<Purchase> purchaseList = new ArrayList<Purchase>();
				JSONArray purchaseArray = new JSONArray(purchasesJson);
				for (int i = 0; i < purchaseArray.length(); i++) {
					// opt returns null for a missing originalPurchaseJson, so toString throws and
					// the catch below sends -100 with an empty msg.
					purchaseList.add(new Purchase(purchaseArray.getJSONObject(i).optString("itemtype"), purchaseArray.getJSONObject(i).opt("originalPurchaseJson").toString(), null));
				}
				iabHelper.consumeAsync(purchaseList, consumeListener);
			} catch (Exception e) {
				e.printStackTrace();
				Map<String, String> param = new HashMap<String, String>();
				param.put("result", "-100");
				param.put("msg", "");
				JSONObject lua_param = new JSONObject(param);
				callLua(luaCallback, lua_param.toString());
			}
		} catch (Exception e) {
			// Only logs; the Lua callback is not called from here.
			e.printStackTrace();
		}
	}

	public void queryInventory(final int luaCallback) {
		try {
			iabHelper.queryInventoryAsync(false, null, new QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
					// Lua is called only after a successful query that finds at least one
					// purchase; a failed or empty query returns silently.
					if (result != null && result.isFailure()) {
						return;
					}
					List<Purchase> purchaseList = inventory.getAllPurchases();
					if (purchaseList.size() == 0) {
						return;
					}
					try {
						JSONArray orderArray = new JSONArray();
						for (int i = 0; i < purchaseList.size(); i++) {
							JSONObject obj = new JSONObject();
							obj.put("itemtype", purchaseList.get(i).getItemType());
							obj.put("originalPurchaseJson", purchaseList.get(i).getOriginalJson());
							obj.put("dataSignature", purchaseList.get(i).getSignature());
							orderArray.put(obj);
						}
						JSONObject object = new JSONObject();
						// The reply carries result 100 and an orderList array with one entry per
						// purchase.
						object.put("result", "100");
						object.put("orderList", orderArray);
						callLua(luaCallback, object.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Forwards activity results to the helper, and any exception is only printed.
			if (iabHelper != null) {
				iabHelper.handleActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callLua(final int luaCallback, final String result) {
		// A callback id of 0, or a missing activity, means no reply is sent. Otherwise the call
		// runs on the GL thread and the id is released right after, so each id is answered once.
		if (luaCallback != 0 && activity != null) {
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
				}
			});
		}
	}
}
