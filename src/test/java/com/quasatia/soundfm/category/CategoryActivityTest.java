/*
 * Drives CategoryActivity through Robolectric in two tests. The first checks the category titles
 * and that a row tap starts the player with that row's position. The second clicks each drawer row
 * and checks the screen, fragment or service it starts, both without and with a subscription.
 */
package com.quasatia.soundfm.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasatia.soundfm.R;
import com.quasatia.soundfm.player.DownloadService;
import com.quasatia.soundfm.player.PlayerActivity;
import com.quasatia.soundfm.popups.PopupFragment;
import com.quasatia.soundfm.settings.PrivacyPolicyFragment;
import com.quasatia.soundfm.splash.SplashActivity;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.subsplay.SubscriptionState;
import com.valtetro.sdklight.utils.DataContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CategoryActivityTest {
    private static final int[] TITLES = {R.string.category_1_title, R.string.category_2_title, R.string.category_3_title, R.string.category_4_title, R.string.category_5_title};

    /**
     * subscriptionState is static and shared by all tests, so it is reset after each one.
     */
    @After
    public void reset() {
        PlayWrapper.subscriptionState = SubscriptionState.UNKNOWN;
    }

    @Test
    public void listsCategoriesAndOpensPlayerAtPosition() {
        CategoryActivity a = Robolectric.setupActivity(CategoryActivity.class);
        RecyclerView list = a.findViewById(R.id.category_recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(a.getString(TITLES[i]), ((TextView) row(list, i).findViewById(R.id.category_title)).getText().toString());
        }
        // The third row must reach the player with index 2.
        row(list, 2).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(CategoryUtils.EXTRA_CATEGORY_POSITION, -1));
    }

    @Test
    public void drawerRowsDoTheirActions() {
        CategoryActivity a = Robolectric.setupActivity(CategoryActivity.class);
        RecyclerView drawer = a.findViewById(R.id.drawer_right_recycler_view);
        // A non-subscriber's drawer has four rows: home, explore, offline and settings, in that
        // order.
        assertEquals(4, drawer.getAdapter().getItemCount());

        row(drawer, 0).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("arg.home", false));
        row(drawer, 1).performClick();
        assertEquals(CategoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row(drawer, 3).performClick();
        // Fragment transactions commit asynchronously, so the main looper is run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPolicyFragment policy = (PrivacyPolicyFragment) a.getSupportFragmentManager().findFragmentByTag(PrivacyPolicyFragment.TAG);
        WebView web = policy.getView().findViewById(R.id.webview);
        assertEquals("https://www.iubenda.com/privacy-policy/00000000", shadowOf(web).getLastLoadedUrl());
        // The policy's back button must pop it off the back stack.
        policy.getView().findViewById(R.id.toolbar_button_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(PrivacyPolicyFragment.TAG));

        // a subscription stored earlier that the store no longer holds gives no downloads
        DataContainer.setHasActiveSubscription(a, true);
        // Only the stored flag is set, not the live state, so the offline row must still show the
        // pro-only popup and start no service.
        row(drawer, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(PopupFragment.TAG).isResumed());
        assertNull(shadowOf(a).getNextStartedService());

        PlayWrapper.subscriptionState = SubscriptionState.SUBSCRIBED;
        // The drawer is checked on a screen created after the state change; a subscriber's drawer
        // has a fifth row.
        CategoryActivity subscriber = Robolectric.setupActivity(CategoryActivity.class);
        drawer = subscriber.findViewById(R.id.drawer_right_recycler_view);
        assertEquals(5, drawer.getAdapter().getItemCount());
        row(drawer, 2).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(subscriber).getNextStartedService().getComponent().getClassName());
        // The fifth row opens the store's subscription page through a view intent.
        row(drawer, 4).performClick();
        Intent store = shadowOf(subscriber).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    private static android.view.View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out, so a missing row fails with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
