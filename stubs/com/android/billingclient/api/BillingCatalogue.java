package com.android.billingclient.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store catalogue of the BillingClient stand-in: the app's subscription SKUs and their prices.
 */
final class BillingCatalogue {

    static final Map<String, String> SUBSCRIPTION_PRICES;

    static {
        Map<String, String> prices = new LinkedHashMap<>();
        prices.put("com.quasatia.soundfm.weekly", "$1.99");
        prices.put("com.quasatia.soundfm.monthly", "$4.99");
        prices.put("com.quasatia.soundfm.yearly", "$29.99");
        SUBSCRIPTION_PRICES = Collections.unmodifiableMap(prices);
    }

    private BillingCatalogue() {
    }
}
