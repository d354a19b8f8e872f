package com.gartevan.winmoney.util.googleiab;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as Google Play reports it: the original JSON, its signature and the fields read from it. */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;

    /**
     * @param jsonPurchaseInfo Play's purchase JSON; productId and purchaseToken are read from it
     * @param signature kept as given (may be null); it is never verified here
     * @throws JSONException if jsonPurchaseInfo is not a JSON object
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + originalJson;
    }
}
