/*
 * Common base for screens that carry the right-hand drawer. Subclasses fill the protected drawer
 * fields in their own setup, and the drawer adapter calls back through the DrawerHandler methods.
 * Each handler first closes the drawer, then either starts another screen or the download service,
 * or places a fragment in the shared popup container. The static isInApp flag is raised on every
 * resume and cleared on every pause, so it stays true while any of these screens is in front.
 */
package com.quasatia.soundfm;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quasatia.soundfm.category.CategoryActivity;
import com.quasatia.soundfm.drawer.DrawerHandler;
import com.quasatia.soundfm.drawer.DrawerMenuAdapter;
import com.quasatia.soundfm.drawer.SmoothDrawerToggle;
import com.quasatia.soundfm.notifications.NotificationUtils;
import com.quasatia.soundfm.player.DownloadService;
import com.quasatia.soundfm.popups.PaywallFragment;
import com.quasatia.soundfm.popups.PopupFragment;
import com.quasatia.soundfm.settings.PrivacyPolicyFragment;
import com.quasatia.soundfm.splash.SplashActivity;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.subsplay.SubscriptionState;

/**
 * Base of the screens with the drawer menu. Shows the popups over the screen and handles the
 * drawer rows.
 */
public class BaseActivity extends AppCompatActivity implements DrawerHandler {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Opened through a generic view intent by onSubscriptionCancelled, so the system picks the
     * handler for this web address.
     */
    private static final String SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";

    /**
     * True while one of the app's screens is in front; the player notification is shown only
     * while it is false.
     */
    public static boolean isInApp = false;

    /**
     * These stay null here; subclasses assign all four in onCreate, and closeDrawer tolerates
     * drawerLayout still being null.
     */
    protected RecyclerView playerDrawerRecyclerView;
    protected DrawerLayout drawerLayout;
    protected DrawerMenuAdapter drawerMenuAdapter;
    protected SmoothDrawerToggle drawerToggle;

    @Override
    protected void onResume() {
        super.onResume();
        // The notification is hidden on each resume, since a screen of the app is now in front.
        isInApp = true;
        NotificationUtils.hide(this);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause; when one app screen replaces another, the next screen's
        // onResume sets it true again.
        isInApp = false;
        super.onPause();
    }

    public void setTutorialFragment(int index, String tag) {
        Log.d(TAG, "setTutorialFragment " + index + " from " + tag);
        // replace drops whatever fragment is in the popup container, such as an open paywall. The
        // transaction is not put on the back stack, so Back does not remove the popup, and commit
        // runs later on the main thread.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
                .replace(R.id.popup_fragment_container, PopupFragment.getInstance(index), PopupFragment.TAG)
                .commit();
    }

    public void setPaywallFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
                .replace(R.id.popup_fragment_container, new PaywallFragment(), PaywallFragment.TAG)
                .commit();
    }

    @Override
    public void onHomeSelected() {
        closeDrawer();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("arg.home", true);
        startActivity(intent);
    }

    @Override
    public void onExploreSelected() {
        closeDrawer();
        startActivity(new Intent(this, CategoryActivity.class));
    }

    @Override
    public void onOfflineSelected() {
        closeDrawer();
        // Only the SUBSCRIBED state starts downloads; any other state, including UNKNOWN, shows
        // the pro-only popup instead.
        if (PlayWrapper.subscriptionState == SubscriptionState.SUBSCRIBED) {
            DownloadService.start(this);
        } else {
            setTutorialFragment(PopupFragment.INDEX_PRO_ONLY_OFFLINE, TAG);
        }
    }

    @Override
    public void onSettingsSelected() {
        closeDrawer();
        // Unlike the popups, the policy is added on top and put on the back stack, so Back removes
        // it and restores what was beneath.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.popup_fragment_container, new PrivacyPolicyFragment(), PrivacyPolicyFragment.TAG)
                .addToBackStack(PrivacyPolicyFragment.TAG)
                .commit();
    }

    @Override
    public void onSubscriptionCancelled() {
        closeDrawer();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SUBSCRIPTIONS_URL)));
    }

    private void closeDrawer() {
        // Guards against a handler being called before the subclass has assigned the drawer
        // layout.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }
}
