package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for a Play Billing purchase, read from its JSON receipt.
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String purchaseToken;
    private final String orderId;
    private final String packageName;
    private final long purchaseTime;
    private final int purchaseState;

    /**
     * @param jsonPurchaseInfo a JSON object with "productId", "purchaseToken", "orderId",
     *                         "packageName", "purchaseTime" and "purchaseState" (0 purchased,
     *                         1 cancelled)
     * @param signature        the receipt's signature
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = json.optString("productId");
        // Only "purchaseToken" is read here; the Play Billing class takes a "token" key first and
        // falls back to "purchaseToken" only when that is missing.
        this.purchaseToken = json.optString("purchaseToken");
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState", 0);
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

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * The answer to a purchases query.
     */
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        public PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
