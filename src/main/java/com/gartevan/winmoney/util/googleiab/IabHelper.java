package com.gartevan.winmoney.util.googleiab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API version 3, "inapp" items only).
 * <p>
 * Call {@link #startSetup} first. Purchases, inventory queries and consumption are asynchronous
 * operations, and only one may run at a time ({@link IllegalStateException} otherwise). Signatures
 * are not verified here: they are handed on as they came.
 */
public class IabHelper {
    /** Play billing response codes used here. */
    public static final int RESPONSE_OK = 0, RESPONSE_USER_CANCELED = 1, RESPONSE_BILLING_UNAVAILABLE = 3;
    /** The helper's own failures. */
    public static final int ERROR_REMOTE_EXCEPTION = -1, ERROR_BAD_RESPONSE = -2, ERROR_SEND_INTENT_FAILED = -3,
            ERROR_UNKNOWN_RESULT = -4, ERROR_MISSING_TOKEN = -5;

    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /** Bundle and intent keys of the billing service. */
    static final String RESPONSE_CODE = "RESPONSE_CODE", BUY_INTENT = "BUY_INTENT",
            INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA", INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE",
            INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST", INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST",
            INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String VENDING_PACKAGE = "com.android.vending";
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private final Context context;
    private final String packageName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection connection;
    private volatile IInAppBillingService service;
    private boolean setupDone;
    private volatile String asyncOperation;
    private boolean debugLogging;
    private int purchaseRequestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Binds Play's billing service and checks that it supports API 3 in-app items. The listener
     * hears the outcome once; a setup that failed may be started again.
     *
     * @throws AlreadySetupException if an earlier setup has succeeded
     */
    public void startSetup(final OnIabSetupFinishedListener listener) throws AlreadySetupException {
        if (setupDone) {
            throw new AlreadySetupException();
        }
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
            service = null;
        }
        Intent intent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
        ServiceConnection conn = new ServiceConnection() {
            private boolean reported;

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                if (reported) {
                    return; // a reconnection after the service died
                }
                reported = true;
                IabResult result;
                try {
                    int response = service == null ? RESPONSE_BILLING_UNAVAILABLE
                            : service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    result = response == RESPONSE_OK ? new IabResult(response, "Setup successful.")
                            : new IabResult(response, "In-app billing v3 is unavailable.");
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                }
                setupDone = result.isSuccess();
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        try {
            if (!context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                    && context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                connection = conn;
                return;
            }
        } catch (SecurityException e) {
            // binding refused: reported as unavailable below
        }
        listener.onIabSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    /**
     * Asks Play for a buy intent for the sku and starts it for a result, which the activity must
     * pass to {@link #handleActivityResult}. Failures before that reach the listener at once.
     */
    @SuppressWarnings("deprecation")
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnPurchaseFinishedListener listener, String payload) {
        IInAppBillingService billing = startAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle buyBundle = billing.getBuyIntent(API_VERSION, packageName, sku, ITEM_TYPE_INAPP, payload);
            int response = buyBundle == null ? ERROR_BAD_RESPONSE : buyBundle.getInt(RESPONSE_CODE);
            PendingIntent pendingIntent = response == RESPONSE_OK ? (PendingIntent) buyBundle.getParcelable(BUY_INTENT) : null;
            if (pendingIntent != null) {
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response == RESPONSE_OK ? ERROR_BAD_RESPONSE : response, "Unable to buy item " + sku);
        } catch (SendIntentException e) {
            failure = new IabResult(ERROR_SEND_INTENT_FAILED, "Failed to send the buy intent.");
        } catch (RemoteException e) {
            failure = new IabResult(ERROR_REMOTE_EXCEPTION, "RemoteException while asking for a buy intent.");
        }
        purchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Finishes the purchase flow with the result of the buy intent.
     *
     * @return false if requestCode is not the running purchase's; true once the listener was told
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnPurchaseFinishedListener listener = purchaseListener;
        if (listener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        purchaseListener = null;
        flagEndAsync();
        IabResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(RESPONSE_USER_CANCELED, "User canceled the purchase.");
        } else if (data == null) {
            result = new IabResult(ERROR_BAD_RESPONSE, "No data in the purchase result.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(ERROR_UNKNOWN_RESULT, "Unknown purchase result code " + resultCode);
        } else {
            int response = data.getIntExtra(RESPONSE_CODE, RESPONSE_OK);
            String json = data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
            if (response != RESPONSE_OK) {
                result = new IabResult(response, "Purchase failed.");
            } else if (json == null || signature == null) {
                result = new IabResult(ERROR_BAD_RESPONSE, "Purchase data or signature missing.");
            } else {
                try {
                    purchase = new Purchase(ITEM_TYPE_INAPP, json, signature);
                    result = new IabResult(RESPONSE_OK, "Purchase successful.");
                } catch (JSONException e) {
                    result = new IabResult(ERROR_BAD_RESPONSE, "Unparsable purchase data.");
                }
            }
        }
        logDebug("Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Collects the owned "inapp" purchases off the main thread; the listener runs on the main thread.
     * On failure the inventory holds what was collected before it.
     *
     * @param querySkuDetails ignored: the billing interface used here has no sku details call
     * @param moreSkus ignored, for the same reason
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        final IInAppBillingService billing = startAsync("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                final IabResult result = queryPurchases(billing, inventory);
                finishOnMainThread("Inventory query finished: " + result, new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes each purchase by its token off the main thread; the listener runs on the main thread
     * with one result per purchase, in the same order.
     */
    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        final IInAppBillingService billing = startAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    results.add(consume(billing, purchase));
                }
                finishOnMainThread("Consumption finished.", new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeMultiFinished(purchases, results);
                    }
                });
            }
        }).start();
    }

    /** Ends the running asynchronous operation, if any, so that another may start. */
    public void flagEndAsync() {
        asyncOperation = null;
    }

    private IabResult queryPurchases(IInAppBillingService billing, Inventory inventory) {
        String continuationToken = null;
        try {
            do {
                Bundle owned = billing.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continuationToken);
                int response = owned == null ? ERROR_BAD_RESPONSE : owned.getInt(RESPONSE_CODE);
                if (response != RESPONSE_OK) {
                    return new IabResult(response, "Error querying owned items.");
                }
                ArrayList<String> data = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
                if (data == null || signatures == null || signatures.size() != data.size()) {
                    return new IabResult(ERROR_BAD_RESPONSE, "Owned items response is incomplete.");
                }
                for (int i = 0; i < data.size(); i++) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                }
                continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            return new IabResult(ERROR_REMOTE_EXCEPTION, "RemoteException while querying purchases.");
        } catch (JSONException e) {
            return new IabResult(ERROR_BAD_RESPONSE, "Unparsable purchase data.");
        }
        return new IabResult(RESPONSE_OK, "Inventory query successful.");
    }

    private IabResult consume(IInAppBillingService billing, Purchase purchase) {
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token)) {
            return new IabResult(ERROR_MISSING_TOKEN, "No purchase token for " + purchase.getSku());
        }
        try {
            int response = billing.consumePurchase(API_VERSION, packageName, token);
            return new IabResult(response, (response == RESPONSE_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(ERROR_REMOTE_EXCEPTION, "RemoteException while consuming " + purchase.getSku());
        }
    }

    /** Ends the async operation and runs the report on the main thread. */
    private void finishOnMainThread(final String message, final Runnable report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                logDebug(message);
                report.run();
            }
        });
    }

    /** Marks the operation as running and returns the service to use for it. */
    private IInAppBillingService startAsync(String operation) {
        IInAppBillingService billing = service;
        if (!setupDone || billing == null) {
            throw new IllegalStateException("IabHelper is not set up; cannot " + operation);
        }
        if (asyncOperation != null) {
            throw new IllegalStateException("Cannot start " + operation + " while " + asyncOperation + " is running.");
        }
        asyncOperation = operation;
        logDebug("Starting " + operation);
        return billing;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
