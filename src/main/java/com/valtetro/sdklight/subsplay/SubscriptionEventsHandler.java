/*
 * Callback contract for the two event types PlayWrapper posts as sticky EventBus events.
 */
package com.valtetro.sdklight.subsplay;

import com.valtetro.sdklight.events.SubscriptionConfirmedEvent;
import com.valtetro.sdklight.events.SubscriptionsListLoaded;

public interface SubscriptionEventsHandler {
    void onEvent(SubscriptionsListLoaded event);

    void onEvent(SubscriptionConfirmedEvent event);
}
