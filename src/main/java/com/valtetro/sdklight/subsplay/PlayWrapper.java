/*
 * Wraps Google Play Billing for subscriptions and publishes the results through EventBus and
 * stored flags. The constructor builds a shared static BillingClient, starts its connection and
 * schedules a daily SubscriptionStateTimer that calls checkSubscriptionState. When setup succeeds
 * and subscriptions are supported, existing purchases are queried. An active one posts a sticky
 * SubscriptionConfirmedEvent; otherwise SKU details for the configured products are fetched and
 * posted as SubscriptionsListLoaded. Purchases started through makeSubscription come back in
 * onPurchasesUpdated, which updates the static subscriptionState and the persisted
 * active-subscription flag.
 */
package com.valtetro.sdklight.subsplay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valtetro.sdklight.events.SubscriptionConfirmedEvent;
import com.valtetro.sdklight.events.SubscriptionsListLoaded;
import com.valtetro.sdklight.kochava.KochavaWrapper;
import com.valtetro.sdklight.utils.DataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PlayWrapper implements BillingClientStateListener, PurchasesUpdatedListener, SubscriptionCheckInterface {
    private static final String TAG = PlayWrapper.class.getSimpleName();
    public static final String SUB_SUCCESS_EVENT_NAME = "SubscriptionSuccess";
    /**
     * Static so that makeSubscription can reach it without an instance. It is null until the first
     * constructor runs, and each new PlayWrapper replaces it.
     */
    public static BillingClient billingClient;
    /**
     * Filled by the SKU details response and read by getRandomProductId; it stays null until the
     * first response arrives.
     */
    public static List<SkuDetails> subscriptionsList;
    private Context context;
    /**
     * Shared across instances and written both from billing callbacks and from the timer thread,
     * so it holds whatever the last check decided.
     */
    public static SubscriptionState subscriptionState = SubscriptionState.UNKNOWN;

    public PlayWrapper(Context context) {
        Log.d(TAG, "subs started");
        this.context = context;
        // This object is registered as the purchases listener, so the result of every billing flow
        // lands in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        // Connecting is asynchronous; the outcome arrives in onBillingSetupFinished on this
        // object.
        billingClient.startConnection(this);
        Log.d(TAG, "billing client check 1: " + (billingClient == null));
        Timer timer = new Timer();
        // The first check runs after 200 ms and then every 86,400,000 ms (1000 * 60 * 60 * 24, one
        // day), on the Timer's own thread.
        timer.schedule(new SubscriptionStateTimer(this), 200, 1000 * 60 * 60 * 24);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        Log.d(TAG, "onBillingSetupFinished: " + responseCode);

        // The connection result and the subscriptions feature check must both be OK; otherwise
        // nothing is queried or posted.
        if (responseCode == BillingClient.BillingResponse.OK) {
            int subsSupported = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            Log.d(TAG, "onBillingSetupFinished:isFeatureSupported: " + subsSupported);
            if (subsSupported == BillingClient.BillingResponse.OK) {
                boolean isSubscriptionActive = checkActiveSubscriptions();
                Log.d(TAG, "onBillingActiveSubscriptions: " + isSubscriptionActive);
                if (isSubscriptionActive) {
                    // Sticky, so a subscriber that registers later still receives the latest
                    // event.
                    EventBus.getDefault().postSticky(new SubscriptionConfirmedEvent());
                } else {
                    // The product list is fetched and offered only when no active subscription was
                    // found.
                    checkAvailableSubItems();
                }
            }
        }
    }

    /*
     get available subscriptions for the configured products from Play Billing
     */
    private void checkAvailableSubItems() {
        // Product ids come from DataContainer.getProducts, which merges manifest and Remote Config
        // values.
        List<String> list = Arrays.asList(DataContainer.getProducts(context));
        billingClient.querySkuDetailsAsync(BillingClient.SkuType.SUBS, list, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result) {
                // The list is emptied before the response code is checked, so a failed query
                // leaves it empty and getRandomProductId then returns "".
                if (subscriptionsList != null) {
                    subscriptionsList.clear();
                } else {
                    subscriptionsList = new ArrayList<>();
                }
                if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
                    subscriptionsList.addAll(result.getSkuDetailsList());
                    for (SkuDetails details : subscriptionsList) {
                        Log.d(TAG, "sku: " + details.getSku() + "/" + details.getPrice());
                    }

                    // The posted event carries the response's own list, not the shared static one.
                    EventBus.getDefault().postSticky(new SubscriptionsListLoaded(result.getSkuDetailsList()));
                }
            }
        });
    }

    /**
     * Queries the subscription purchases synchronously and returns true when at least one purchase
     * exists, unless some are cancelled and none is purchased. For example, states 1 and 0 set
     * both flags, so the method returns true. A single purchase in state 1 returns false and
     * stores false. A non-OK response returns false and changes nothing.
     */
    private boolean checkActiveSubscriptions() {
        Purchase.PurchasesResult r = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (r.getResponseCode() == BillingClient.BillingResponse.OK) {
            Log.d(TAG, "onBillingSetupFinished:queryPurchases: " + r.getPurchasesList().size());
            if (r.getPurchasesList() != null && r.getPurchasesList().size() > 0) {
                // Set before the cancellation check, so a list holding only cancelled purchases
                // passes through SUBSCRIBED to CANCELLED within this one call.
                subscriptionState = SubscriptionState.SUBSCRIBED;
                // purchase state 0 = purchased, 1 = cancelled
                boolean isCancelled = false;
                boolean isPurchased = false;
                for (Purchase p : r.getPurchasesList()) {
                    Log.d(TAG, "purchase: " + p.getOriginalJson());
                    if (p.getPurchaseState() == 1 && !isCancelled) {
                        isCancelled = true;
                    }

                    if (p.getPurchaseState() == 0 && !isPurchased) {
                        isPurchased = true;
                    }
                }

                if (isCancelled && !isPurchased) {
                    subscriptionState = SubscriptionState.CANCELLED;
                    Log.d(TAG, "onBillingStatus: subscription list size >0 but state is 'cancelled'.");
                    DataContainer.setHasActiveSubscription(context, false);
                    return false;
                }

                // These details come only from the first purchase in the list, whichever purchase
                // set isPurchased.
                String sku = r.getPurchasesList().get(0).getSku();
                String purchaseToken = r.getPurchasesList().get(0).getPurchaseToken();
                String orderId = r.getPurchasesList().get(0).getOrderId();
                String packageName = r.getPurchasesList().get(0).getPackageName();
                String signature = r.getPurchasesList().get(0).getSignature();
                int purchaseState = r.getPurchasesList().get(0).getPurchaseState();
                long purchaseTime = r.getPurchasesList().get(0).getPurchaseTime();

                HashMap<String, String> purchaseValues = new HashMap<>();

                purchaseValues.put("billing", "OK");
                purchaseValues.put("sku", sku);
                purchaseValues.put("purchaseToken", purchaseToken);
                purchaseValues.put("orderId", orderId);
                purchaseValues.put("packageName", packageName);
                purchaseValues.put("signature", signature);
                purchaseValues.put("purchaseState", String.valueOf(purchaseState));
                purchaseValues.put("purchaseTime", String.valueOf(purchaseTime));
                // Returns true without writing the stored active flag; that flag is set to true in
                // onPurchasesUpdated.
                return true;
            } else {
                // An empty purchase list changes state only when it was SUBSCRIBED; from UNKNOWN
                // or CANCELLED nothing is written.
                if (subscriptionState == SubscriptionState.SUBSCRIBED) {
                    Log.d(TAG, "Subscription was active, not anymore: send 'subscription cancelled' event.");
                    subscriptionState = SubscriptionState.CANCELLED;
                    DataContainer.setHasActiveSubscription(context, false);
                }
            }
        }
        return false;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs the event; nothing in this class reconnects.
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    /**
     * Handles billing flow results. A null list, or one without a purchase in state 0, leaves the
     * state and the stored flag untouched and ignores the response code. Any exception inside is
     * caught and printed, so a failure partway through can leave the flag set with no event
     * posted.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        HashMap<String, String> params = new HashMap<>();
        if (purchases != null) {
            try {
                // only the first purchased item (state 0) is handled
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == 0) {
                        Log.e(TAG, ">>> purchase: " + purchase.getOriginalJson());
                        Log.e(TAG, ">>> signature: " + purchase.getSignature());
                        String sku = purchase.getSku();
                        params.put("billing", sku);
                        params.put("responseCode", String.valueOf(responseCode));
                        params.put("orderId", purchase.getOrderId());
                        params.put("packageName", purchase.getPackageName());
                        params.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));
                        params.put("purchaseToken", purchase.getPurchaseToken());
                        params.put("dataSignature", purchase.getSignature());
                        // Null when no config id was ever stored.
                        params.put("configId", DataContainer.getSelectedConfigId(context));
                        params.put("purchaseState", String.valueOf(purchase.getPurchaseState()));

                        Log.e(TAG, ">>> responseCode: " + responseCode);
                        // ITEM_ALREADY_OWNED counts as success, so buying a subscription the user
                        // already owns still confirms it.
                        if (responseCode == BillingClient.BillingResponse.OK || responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                            DataContainer.setHasActiveSubscription(context, true);
                            subscriptionState = SubscriptionState.SUBSCRIBED;

                            KochavaWrapper.sendKochavaEvent("subscriptionSuccess", sku);

                            JSONObject originalJson = new JSONObject();
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                originalJson.put(entry.getKey(), entry.getValue());
                            }

                            KochavaWrapper.sendReceiptEvent(purchase, "", context);
                            // Same sticky event as in onBillingSetupFinished, so both paths end in
                            // one event type.
                            EventBus.getDefault().postSticky(new SubscriptionConfirmedEvent());
                        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {

                            DataContainer.setHasActiveSubscription(context, false);
                            subscriptionState = SubscriptionState.CANCELLED;
                        } else {
                            // Other response codes clear the stored flag but leave
                            // subscriptionState as it was.
                            DataContainer.setHasActiveSubscription(context, false);
                        }
                        break;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the purchase UI for the given SKU and returns the response code of the launch itself;
     * the purchase result arrives later in onPurchasesUpdated. A PlayWrapper must have been
     * constructed first, because billingClient is set only there.
     */
    public static int makeSubscription(Activity activity, @NonNull String sku) {
        Log.d(TAG, "billing client check 2: " + (billingClient == null));
        BillingFlowParams.Builder builder = new BillingFlowParams.Builder()
                .setSku(sku)
                .setType(BillingClient.SkuType.SUBS);

        return billingClient.launchBillingFlow(activity, builder.build());
    }

    /**
     * Picks a uniformly random SKU from the loaded list; with three entries, nextInt(3) yields
     * index 0, 1 or 2. Returns "" before the list loads or when it is empty.
     */
    public static String getRandomProductId() {
        if (subscriptionsList == null || subscriptionsList.isEmpty()) {
            return "";
        }

        Random rand = new Random();
        int result = rand.nextInt(subscriptionsList.size());

        return subscriptionsList.get(result).getSku();
    }

    /**
     * Called by SubscriptionStateTimer on its thread. The boolean result is discarded, so only the
     * changes to subscriptionState and the stored flag matter.
     */
    @Override
    public void checkSubscriptionState() {
        Log.d(TAG, "checkSubscriptionState");
        checkActiveSubscriptions();
    }
}
