/*
 * Exercises PlayWrapper against BillingClient, whose store connects at once and lists three
 * subscription SKUs. That store returns only purchases a test recorded and answers any purchase
 * flow with USER_CANCELED. Results are read from PlayWrapper's static subscriptionState and
 * subscriptionsList, the active-subscription flag kept by DataContainer, sticky EventBus events
 * and, on the paywall screen, the UI. Because all of that is static or persisted, setUp clears it
 * before each test, and start() waits for the wrapper's connection and queries to finish.
 */
package com.valtetro.sdklight.subsplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kochava.base.Tracker;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryActivity;
import com.quasatia.soundfm.player.DownloadService;
import com.quasatia.soundfm.popups.PaywallFragment;
import com.valtetro.sdklight.events.SubscriptionConfirmedEvent;
import com.valtetro.sdklight.events.SubscriptionsListLoaded;
import com.valtetro.sdklight.utils.DataContainer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayWrapperTest {
    /**
     * The same Application is passed to PlayWrapper and DataContainer, so the flags they store are
     * the ones the asserts read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Plan suffixes in the order the sticky SKU list must hold them.
     */
    private static final String[] PLANS = {"weekly", "monthly", "yearly"};

    @Before
    public void setUp() {
        // FirebaseRemoteConfig.getInstance() needs a default FirebaseApp, so the app is
        // initialized before the defaults are set.
        FirebaseApp.initializeApp(app);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        // These values are static or persisted and survive from one test to the next, so each is
        // reset here.
        PlayWrapper.subscriptionsList = null;
        PlayWrapper.subscriptionState = SubscriptionState.UNKNOWN;
        BillingClient.clearPurchases();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private PlayWrapper start() throws InterruptedException {
        PlayWrapper wrapper = new PlayWrapper(app);
        // idle() runs the connection and SKU answers posted to the main looper; the 300 ms pause
        // gives work that does not run there time to finish, and a shorter pause can make the
        // asserts flaky.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        return wrapper;
    }

    private static Purchase purchase(int state) throws Exception {
        // Builds a purchase of the weekly SKU with the given purchaseState; the tests treat 0 as
        // paid and 1 as cancelled.
        return new Purchase("{\"productId\":\"com.quasatia.soundfm.weekly\",\"purchaseState\":" + state + "}", "sig");
    }

    @Test
    public void unpaidStoreLoadsTheThreeProducts() throws Exception {
        // Before any wrapper has loaded SKUs, the random product id is empty.
        assertEquals("", PlayWrapper.getRandomProductId());
        start();
        assertEquals(SubscriptionState.UNKNOWN, PlayWrapper.subscriptionState);
        SubscriptionsListLoaded loaded = EventBus.getDefault().getStickyEvent(SubscriptionsListLoaded.class);
        // All three catalogue SKUs arrive, in the order of PLANS.
        assertEquals(3, loaded.getSkuDetailsList().size());
        for (int i = 0; i < 3; i++) {
            assertEquals("com.quasatia.soundfm." + PLANS[i], loaded.getSkuDetailsList().get(i).getSku());
        }
        // After loading, the random id is one of the three loaded SKUs.
        assertTrue(PlayWrapper.getRandomProductId().matches("com.quasatia.soundfm.(weekly|monthly|yearly)"));
        // No purchase was recorded, so no subscription is confirmed.
        assertNull(EventBus.getDefault().getStickyEvent(SubscriptionConfirmedEvent.class));
    }

    @Test
    public void purchaseThroughPaywallSubscribesAtOnce() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        PlayWrapper wrapper = start();
        activity.setPaywallFragment();
        shadowOf(Looper.getMainLooper()).idle();
        PaywallFragment paywall = (PaywallFragment) activity.getSupportFragmentManager().findFragmentByTag(PaywallFragment.TAG);
        RecyclerView plans = paywall.getView().findViewById(R.id.paywall_recycler_view);
        // Clicking plan 0 launches the billing flow, whose own answer is USER_CANCELED with no
        // purchases; the OK answer delivered below arrives after it and must win.
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the store's answer to the purchase flow
        PlayWrapper.billingClient.getPurchasesUpdatedListener().onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(purchase(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionState.SUBSCRIBED, PlayWrapper.subscriptionState);
        // Subscribing removes the paywall and makes drawer item 4 read cancel subscription;
        // tapping item 2 then starts DownloadService.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PaywallFragment.TAG));
        RecyclerView drawer = activity.findViewById(R.id.drawer_right_recycler_view);
        TextView cancel = drawer.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_menu_title);
        assertEquals(activity.getString(R.string.cancel_subscription), cancel.getText().toString());
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // the daily re-check finds no purchase in the store
        wrapper.checkSubscriptionState();
        // With no purchase in the store, the state drops from SUBSCRIBED to CANCELLED and the
        // stored flag is cleared.
        assertEquals(SubscriptionState.CANCELLED, PlayWrapper.subscriptionState);
        assertFalse(DataContainer.hasActiveSubscription(app));
    }

    @Test
    public void cancelledOrVanishedTurnsCancelled() throws Exception {
        // A stored active flag together with a recorded purchase in state 1 must still end
        // CANCELLED at start.
        DataContainer.setHasActiveSubscription(app, true);
        BillingClient.recordPurchase(purchase(1));
        start();
        assertEquals(SubscriptionState.CANCELLED, PlayWrapper.subscriptionState);
        assertFalse(DataContainer.hasActiveSubscription(app));

        BillingClient.clearPurchases();
        // A purchase in state 0 makes start() report SUBSCRIBED; after the purchases are cleared,
        // a later check finds nothing and sets CANCELLED.
        BillingClient.recordPurchase(purchase(0));
        PlayWrapper wrapper = start();
        assertEquals(SubscriptionState.SUBSCRIBED, PlayWrapper.subscriptionState);
        DataContainer.setHasActiveSubscription(app, true);
        BillingClient.clearPurchases();
        wrapper.checkSubscriptionState();
        assertEquals(SubscriptionState.CANCELLED, PlayWrapper.subscriptionState);
        assertFalse(DataContainer.hasActiveSubscription(app));
    }

    @Test
    public void purchaseUpdatesStoreOnlyWhenPaid() throws Exception {
        PlayWrapper wrapper = start();
        // OK and ITEM_ALREADY_OWNED with a paid purchase both count as success; each round first
        // resets the flag, the state and the sticky events, so the response alone must set them
        // again.
        for (int code : new int[]{BillingClient.BillingResponse.OK, BillingClient.BillingResponse.ITEM_ALREADY_OWNED}) {
            DataContainer.setHasActiveSubscription(app, false);
            PlayWrapper.subscriptionState = SubscriptionState.UNKNOWN;
            EventBus.getDefault().removeAllStickyEvents();
            wrapper.onPurchasesUpdated(code, Collections.singletonList(purchase(0)));
            assertTrue(DataContainer.hasActiveSubscription(app));
            assertEquals(SubscriptionState.SUBSCRIBED, PlayWrapper.subscriptionState);
            // A success sends two tracker events that end the list: first one named
            // subscriptionSuccess, then one of type 6.
            List<Tracker.Event> events = Tracker.getSentEvents();
            int n = events.size();
            assertEquals("subscriptionSuccess", events.get(n - 2).getName());
            assertEquals(6, events.get(n - 1).getType());
            assertNotNull(EventBus.getDefault().getStickyEvent(SubscriptionConfirmedEvent.class));
        }
        EventBus.getDefault().removeAllStickyEvents();
        DataContainer.setHasActiveSubscription(app, true);
        // USER_CANCELED clears the flag and sets CANCELLED even with a paid purchase in the list,
        // and posts no confirmation.
        wrapper.onPurchasesUpdated(BillingClient.BillingResponse.USER_CANCELED, Collections.singletonList(purchase(0)));
        assertFalse(DataContainer.hasActiveSubscription(app));
        assertEquals(SubscriptionState.CANCELLED, PlayWrapper.subscriptionState);
        assertNull(EventBus.getDefault().getStickyEvent(SubscriptionConfirmedEvent.class));
    }
}
