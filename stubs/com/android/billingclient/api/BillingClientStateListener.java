package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing connection callback.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
