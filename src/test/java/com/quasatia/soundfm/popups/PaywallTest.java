/*
 * Opens the paywall from the category screen before any prices are loaded, then creates a
 * PlayWrapper so the three subscription rows fill in their titles and prices. It then checks that
 * choosing a plan without a completed purchase leaves no active subscription, and that the close
 * button removes the fragment. setUp resets the static PlayWrapper fields, the BillingClient
 * purchases and the sticky events, so state left by an earlier test cannot decide the outcome.
 */
package com.quasatia.soundfm.popups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryActivity;
import com.quasatia.soundfm.utilities.Utils;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.subsplay.SubscriptionState;
import com.valtetro.sdklight.utils.DataContainer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PaywallTest {

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // FirebaseApp must be initialized before the remote config instance is requested.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        PlayWrapper.subscriptionsList = null;
        PlayWrapper.subscriptionState = SubscriptionState.UNKNOWN;
        BillingClient.clearPurchases();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Moves the main looper clock 100 ms forward and runs everything that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Throws NullPointerException if row pos has no view holder, or if it has no view with this
     * id.
     */
    private static String text(RecyclerView list, int pos, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void offlinePopupPaywallPricesStaysUnpaid() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView drawer = activity.findViewById(R.id.drawer_right_recycler_view);
        // The drawer entry at position 2 opens the popup, and its continue button opens the
        // paywall.
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        activity.findViewById(R.id.popup_button_continue_container).performClick();
        idle();
        PaywallFragment paywall = (PaywallFragment) activity.getSupportFragmentManager().findFragmentByTag(PaywallFragment.TAG);
        RecyclerView list = paywall.getView().findViewById(R.id.paywall_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Before prices load, the list already has three rows but empty subtitles.
        assertEquals("", text(list, 0, R.id.item_sku_subtitle));

        new PlayWrapper(activity);
        idle();
        // The wrapper's work gets both looper time and 300 ms of real time before the prices are
        // read.
        Thread.sleep(300);
        // getSku returns the bare price, while the row subtitles add the billing period.
        assertEquals("$1.99", Utils.getSku(activity, "Free Trial"));
        String[] titles = {"Free Trial", "Monthly Subscription", "Yearly Subscription"};
        String[] prices = {"$1.99 / week", "$4.99 / month", "$29.99 / year"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(list, i, R.id.item_sku_title));
            assertEquals(prices[i], text(list, i, R.id.item_sku_subtitle));
        }
        // Only the last row uses the paywall_last_item background.
        assertEquals(R.drawable.paywall_last_item, shadowOf(list.findViewHolderForAdapterPosition(2).itemView.getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.paywall_last_item, shadowOf(list.findViewHolderForAdapterPosition(1).itemView.getBackground()).getCreatedFromResId());

        // Choosing the monthly row starts no completed purchase, so the subscription state stays
        // UNKNOWN.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertFalse(DataContainer.hasActiveSubscription(activity));
        assertEquals(SubscriptionState.UNKNOWN, PlayWrapper.subscriptionState);

        paywall.getView().findViewById(R.id.popup_close).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PaywallFragment.TAG));
    }
}
