package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client (the old API with int response codes): a store where
 * nothing can be paid. Connecting succeeds, subscriptions are supported, SKU details come from
 * BillingCatalogue, purchases are only those a test recorded with recordPurchase(), and the
 * purchase flow answers USER_CANCELED.
 */
public class BillingClient {

    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<Purchase> recordedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("BillingClient needs a PurchasesUpdatedListener");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Answers onBillingSetupFinished(OK), posted to the main looper.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * @return OK for subscriptions, FEATURE_NOT_SUPPORTED for anything else
     */
    public int isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /**
     * @return OK with the purchases recorded by recordPurchase() (empty when none), whatever the
     *         type
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (recordedPurchases) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(recordedPurchases));
        }
    }

    /**
     * Answers, posted to the main looper, OK with the details of the requested SKUs found in the
     * catalogue. The catalogue holds subscriptions only, so an in-app query finds nothing.
     */
    public void querySkuDetailsAsync(final String skuType, final List<String> skus, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        if (SkuType.SUBS.equals(skuType) && skus != null) {
            for (String sku : skus) {
                String price = BillingCatalogue.SUBSCRIPTION_PRICES.get(sku);
                if (price != null) {
                    details.add(makeSkuDetails(sku, price, skuType));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new SkuDetails.SkuDetailsResult(BillingResponse.OK, details));
            }
        });
    }

    /**
     * Nothing can be paid here: tells the purchases listener USER_CANCELED (with no purchases)
     * before returning USER_CANCELED.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.USER_CANCELED;
    }

    /**
     * Test hook: the purchases listener this client was built with.
     */
    public PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return listener;
    }

    /**
     * Test hook: adds a purchase to those queryPurchases() answers. Only a test may call it.
     */
    public static void recordPurchase(Purchase purchase) {
        synchronized (recordedPurchases) {
            recordedPurchases.add(purchase);
        }
    }

    /**
     * Test hook: forgets every purchase recorded with recordPurchase(). Only a test may call it.
     */
    public static void clearPurchases() {
        synchronized (recordedPurchases) {
            recordedPurchases.clear();
        }
    }

    private static SkuDetails makeSkuDetails(String sku, String price, String skuType) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", skuType);
            json.put("price", price);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException("bad catalogue entry " + sku, e);
        }
    }
}
