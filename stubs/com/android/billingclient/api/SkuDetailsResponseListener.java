package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing SKU details callback.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result);
}
