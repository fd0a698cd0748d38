/*
 * Carries no data; its type alone signals a confirmed subscription.
 */
package com.valtetro.sdklight.events;

public class SubscriptionConfirmedEvent {
}
