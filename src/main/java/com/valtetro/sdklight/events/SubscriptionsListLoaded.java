/*
 * Event holding the SkuDetails list loaded for subscriptions; the constructor stores the given
 * list without copying, and the getter returns that same list.
 */
package com.valtetro.sdklight.events;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class SubscriptionsListLoaded {
    private List<SkuDetails> skuDetailsList;

    public SubscriptionsListLoaded(List<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }
}
