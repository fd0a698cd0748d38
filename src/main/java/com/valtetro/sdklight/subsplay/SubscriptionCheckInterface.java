/*
 * Lets SubscriptionStateTimer trigger a subscription check without depending on PlayWrapper.
 */
package com.valtetro.sdklight.subsplay;

public interface SubscriptionCheckInterface {
    void checkSubscriptionState();
}
