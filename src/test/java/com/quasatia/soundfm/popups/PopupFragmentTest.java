/*
 * Checks the popup fragment in two roles: the three-page tutorial shown on the first
 * PlayerActivity visit, and the one-page pro-only popup opened from the category drawer. popup()
 * runs the main looper before it looks the fragment up by tag, so pending fragment transactions
 * are committed first. The tutorial's shown state outlives an activity instance, so the test
 * resets it with Utils.setTutorialShown(false) to bring the popup back.
 */
package com.quasatia.soundfm.popups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mopub.mobileads.MoPubInterstitial;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryActivity;
import com.quasatia.soundfm.category.CategoryUtils;
import com.quasatia.soundfm.player.PlayerActivity;
import com.quasatia.soundfm.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PopupFragmentTest {
    /**
     * Indexed by tutorial page 0 to 2, as are the dot ids below.
     */
    private static final int[] DESCS = {R.string.popup_tutorial_1, R.string.popup_tutorial_2, R.string.popup_tutorial_3};
    private static final int[] DOTS = {R.id.popup_dot_1, R.id.popup_dot_2, R.id.popup_dot_3};
    /**
     * One launch intent shared by every tutorial visit, for category position 1.
     */
    private static final Intent PLAYER = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
            .putExtra(CategoryUtils.EXTRA_CATEGORY_POSITION, 1);

    @Test
    public void tutorialOnFirstPlayerVisitStepsAndCloses() {
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, PLAYER).setup();
        View popup = popup(c.get()).getView();
        assertEquals(R.drawable.girl, shadowOf(((ImageView) popup.findViewById(R.id.popup_ic_top)).getDrawable()).getCreatedFromResId());
        assertEquals(c.get().getString(R.string.popup_useful_tips), ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        ViewPager pager = popup.findViewById(R.id.popup_pager);
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page ? R.drawable.popup_dot_selected : R.drawable.popup_dot_empty,
                        shadowOf(popup.findViewById(DOTS[i]).getBackground()).getCreatedFromResId());
            }
            String desc = c.get().getString(DESCS[page]);
            // The ViewPager also keeps neighbouring pages as children, so the continue button is
            // taken from the child whose description matches the current page, not from a fixed
            // child index.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View p = pager.getChildAt(i);
                if (desc.equals(((TextView) p.findViewById(R.id.popup_desc)).getText().toString())) {
                    p.findViewById(R.id.popup_button_continue_container).performClick();
                }
            }
        }
        // After the third continue the tutorial is gone.
        assertNull(popup(c.get()));
        c.pause();

        c = Robolectric.buildActivity(PlayerActivity.class, PLAYER).setup();
        // A second visit does not show the tutorial again.
        assertNull(popup(c.get()));
        c.pause();

        Utils.setTutorialShown(false, c.get());
        c = Robolectric.buildActivity(PlayerActivity.class, PLAYER).setup();
        // The close button dismisses the tutorial at once.
        popup(c.get()).getView().findViewById(R.id.popup_close).performClick();
        assertNull(popup(c.get()));
        c.pause();
    }

    @Test
    public void proOnlyPopupOpensPaywallOrClosesWithNotYetAd() throws Exception {
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        // A one-element array, so the anonymous subclass below can record the call from inside a
        // lambda-like scope.
        boolean[] adAsked = {false};
        Field ad = CategoryActivity.class.getDeclaredField("interstitialNotYet");
        ad.setAccessible(true);
        // The private interstitialNotYet field is replaced by reflection with an interstitial
        // whose isReady records that it was asked and reports not ready.
        ad.set(c.get(), new MoPubInterstitial(c.get(), "ad") {
            @Override
            public boolean isReady() {
                adAsked[0] = true;
                return false;
            }
        });
        RecyclerView drawer = c.get().findViewById(R.id.drawer_right_recycler_view);
        // Drawer position 2 opens the pro-only popup, which hides the dots and has exactly one
        // page.
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        View popup = popup(c.get()).getView();
        assertEquals(View.GONE, popup.findViewById(R.id.splash_dots).getVisibility());
        assertEquals(c.get().getString(R.string.popup_pro_only), ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        ViewPager pager = popup.findViewById(R.id.popup_pager);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.popup_button_continue_container).performClick();
        assertNull(popup(c.get()));
        // Continue removes the popup and leaves the paywall fragment resumed.
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag(PaywallFragment.TAG).isResumed());

        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Not yet closes the popup and asks the interstitial whether it is ready.
        popup(c.get()).getView().findViewById(R.id.popup_button_not_yet).performClick();
        assertNull(popup(c.get()));
        assertTrue(adAsked[0]);
        c.pause();
    }

    /**
     * Returns null when no fragment carries the popup tag.
     */
    private static Fragment popup(BaseActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(PopupFragment.TAG);
    }
}
