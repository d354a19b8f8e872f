/*
 * Checks in-app billing through AppActivity against the billing service class
 * BillingServiceStandIn. Purchase, inventory query and consumption each report to a Lua function
 * id with a result code. launchWithStore makes the device resolve and bind the com.android.vending
 * billing intent to that service before the activity starts, so GoogleIabUtil finds it at setup; a
 * plain launch finds no service. Purchases recorded on the service class are static, so they are
 * cleared after each test.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.gartevan.winmoney.util.GoogleIabUtil;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Purchase data with a product and a token, compared verbatim with what Lua receives.
     */
    private static final String PURCHASE = "{\"productId\":\"gold\",\"purchaseToken\":\"token-1\"}";
    private IInAppBillingService store;

    /** Plays the device: Play's billing service answers the bind intent with the stand-in. */
    private AppActivity launchWithStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = BillingServiceStandIn.class.getName();
        // Registering the resolve info lets a package-manager lookup of the bind intent find the
        // service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // The binder comes from onBind of a created service, and the same object is kept in store
        // for later checks on what is owned.
        store = (IInAppBillingService) Robolectric.buildService(BillingServiceStandIn.class).create().get().onBind(bind);
        // bindService with this intent then connects to that binder under the service's component
        // name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", info.serviceInfo.name), store.asBinder());
        AppActivity activity = Lua.launch(GoogleIabUtil.class);
        // Idling lets the service connection callback run before the test purchases.
        Lua.idle();
        return activity;
    }

    @After
    public void forgetPurchases() {
        BillingServiceStandIn.clearPurchases();
    }

    @Test
    public void withoutABillingServiceAPurchaseFails() throws Exception {
        Lua.launch(GoogleIabUtil.class);
        AppActivity.purchase("{\"sku\":\"gold\"}", 10);
        Lua.idle();
        // With no service the purchase fails with -100, and the function is still released.
        assertEquals("-100", Lua.last(10).getString("result"));
        assertTrue(Lua.released(10));
    }

    @Test
    public void aPurchaseAnsweredOkSendsItsDataAndSignature() throws Exception {
        AppActivity activity = launchWithStore();
        AppActivity.purchase("{\"sku\":\"gold\",\"payload\":\"p\"}", 11);
        Lua.idle();
        // The purchase is expected to launch an intent sender with request code 10000, the code
        // the result below is delivered with.
        assertEquals(10000, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // RESPONSE_CODE 0 together with purchase data and a signature is the success case.
        shadowOf(activity).callOnActivityResult(10000, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "sig"));
        Lua.idle();
        JSONObject sent = Lua.last(11);
        assertEquals("100", sent.getString("result"));
        assertEquals("inapp", sent.getString("itemtype"));
        assertEquals(PURCHASE, sent.getString("originalPurchaseJson"));
        assertEquals("sig", sent.getString("dataSignature"));
    }

    @Test
    public void aCanceledPurchaseAndAnOrderThatIsNotJsonFail() throws Exception {
        AppActivity activity = launchWithStore();
        AppActivity.purchase("{\"sku\":\"gold\"}", 12);
        Lua.idle();
        shadowOf(activity).callOnActivityResult(10000, Activity.RESULT_CANCELED, null);
        Lua.idle();
        // A canceled result gives -103.
        assertEquals("-103", Lua.last(12).getString("result"));

        // An order string that is not JSON gives -101.
        AppActivity.purchase("gold", 13);
        Lua.idle();
        assertEquals("-101", Lua.last(13).getString("result"));
    }

    @Test
    public void ownedPurchasesAreListedThenConsumed() throws Exception {
        BillingServiceStandIn.recordPurchase(PURCHASE, "sig");
        launchWithStore();
        AppActivity.queryInventory(14);
        // The query runs off the main thread, so the test polls until function 14 has a message.
        Lua.idleUntil(() -> !Lua.sent(14).isEmpty());
        JSONObject sent = Lua.last(14);
        assertEquals("100", sent.getString("result"));
        JSONArray orders = sent.getJSONArray("orderList");
        assertEquals(1, orders.length());
        assertEquals(PURCHASE, orders.getJSONObject(0).getString("originalPurchaseJson"));

        AppActivity.consumePurchases(orders.toString(), 15);
        // Consumption is confirmed by asking the store itself until its list of owned purchases is
        // empty, for API version 3, this package and type inapp.
        Lua.idleUntil(() -> store.getPurchases(3, "com.gartevan.winmoney", "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());

        AppActivity.consumePurchases("[not json", 16);
        // Bad JSON is rejected with -100 at once, before any idling.
        assertEquals("-100", Lua.last(16).getString("result"));
    }
}
