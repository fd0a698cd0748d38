/*
 * Status held in PlayWrapper.subscriptionState, which stays UNKNOWN until a billing check decides.
 */
package com.valtetro.sdklight.subsplay;

public enum SubscriptionState {
    UNKNOWN,
    SUBSCRIBED,
    CANCELLED;
}
