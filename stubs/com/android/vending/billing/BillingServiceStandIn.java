/* Stand-in for the Play Store's billing service (not served here): answers API 3 calls locally and never charges.
   The program never binds it; tests bind it and record the owned purchases themselves. The buy intent names an
   activity nobody provides, so its screen returns nothing by itself. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends Service {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "developerPayload";
    /** Recorded purchases as {json, signature, productId, purchaseToken}. */
    private static final List<String[]> owned = new CopyOnWriteArrayList<String[]>();

    /** Records an owned purchase (Play's purchase JSON with productId and purchaseToken) for getPurchases. */
    public static void recordPurchase(String purchaseJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseJson);
        owned.add(new String[] {purchaseJson, signature, o.optString("productId"), o.optString("purchaseToken")});
    }

    public static void clearPurchases() {
        owned.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return "inapp".equals(type) ? 0 : 3;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Intent buy = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, payload);
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0, buy,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> skus = new ArrayList<String>();
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                for (String[] purchase : owned) {
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                    skus.add(purchase[2]);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                for (String[] purchase : owned) {
                    if (purchase[3].equals(purchaseToken) && owned.remove(purchase)) {
                        return 0;
                    }
                }
                return 8; // item not owned
            }
        };
    }
}
