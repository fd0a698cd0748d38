/*
 * Keeps only SKU and type; Play Billing's class also holds an account id.
 */
package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing purchase-flow parameters: which SKU of which type to buy.
 */
public class BillingFlowParams {

    private final String sku;
    private final String skuType;

    private BillingFlowParams(Builder builder) {
        this.sku = builder.sku;
        this.skuType = builder.skuType;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private String sku;
        private String skuType;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
