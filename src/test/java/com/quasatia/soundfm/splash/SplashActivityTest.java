/*
 * Walks through the four-page intro started from the launcher intent, checking on each page the
 * visible title, description, button label and dot backgrounds. After the last page it expects
 * CategoryActivity to start, the intro to be recorded as shown, and the SDK setup to leave its
 * traces in the logs, in static configuration and in the subscription list. A second launch goes
 * straight to CategoryActivity, while the "arg.home" extra keeps the intro on page 0 and starts
 * nothing.
 */
package com.quasatia.soundfm.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.kochava.base.Tracker;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryActivity;
import com.quasatia.soundfm.utilities.Utils;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.utils.DataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Indexed by intro page 0 to 3, as are DESCS and DOTS.
     */
    private static final int[] TITLES = {R.string.splash_1_title, R.string.splash_2_title, R.string.splash_3_title, R.string.splash_4_title};
    private static final int[] DESCS = {R.string.splash_1_desc, R.string.splash_2_desc, R.string.splash_3_desc, R.string.splash_4_desc};
    private static final int[] DOTS = {R.id.splash_dot_1, R.id.splash_dot_2, R.id.splash_dot_3, R.id.splash_dot_4};

    @Test
    public void introStepsThroughPagesThenOpensCategoriesAndStartsSdk() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PlayWrapper.subscriptionsList = null;
        Tracker.configure(null);
        // Static state is reset first (no subscriptions, no tracker configuration, debug on), so
        // the values checked after the intro can only come from this launch.
        DataContainer.setDebug(true, ctx);
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity a = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View button = a.findViewById(R.id.splash_get_started);
        for (int page = 0; page < 4; page++) {
            assertPage(a, page);
            // Only the last page labels the button with the get-started text.
            assertEquals(a.getString(page == 3 ? R.string.splash_get_started : R.string.splash_continue),
                    ((TextView) a.findViewById(R.id.splash_continue)).getText().toString());
            button.performClick();
        }
        assertTrue(Utils.wasIntroShown(a));
        assertEquals(CategoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The log must show a failed anonymous sign-in and the failure line that lists the three
        // subscription ids.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.startsWith("signInAnonymously:FAILURE")));
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.equals(
                "onFailure: com.quasatia.soundfm.weekly / com.quasatia.soundfm.monthly / com.quasatia.soundfm.yearly")));
        // The launch must switch the debug flag set above back off.
        assertFalse(DataContainer.isDebug(ctx));
        Field key = AmplitudeClient.class.getDeclaredField("apiKey");
        // The Amplitude key is private, so it is read by reflection.
        key.setAccessible(true);
        assertEquals("amplitude-key-of-this-app", key.get(Amplitude.getInstance()));
        assertEquals("kochava-guid-of-this-app", Tracker.getConfiguration().getAppGuid());
        assertEquals(3, PlayWrapper.subscriptionsList.size());

        Activity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Once the intro has been shown, a new launch goes straight to CategoryActivity.
        assertEquals(CategoryActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Activity home = Robolectric.buildActivity(SplashActivity.class, new Intent(launch).putExtra("arg.home", true)).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertPage(home, 0);
    }

    /**
     * Checks that the pager is on this page, that exactly one child with the expected title and
     * description sits at its position, and that only this page's dot is marked selected.
     */
    private static void assertPage(Activity a, int page) {
        ViewPager pager = a.findViewById(R.id.slideshow_pager);
        assertEquals(page, pager.getCurrentItem());
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Neighbouring pages stay attached, so the visible page is the child whose left edge
            // is page times the pager width; on page 2 with width W that is 2W.
            if (child.getLeft() == page * pager.getWidth()) {
                assertEquals(a.getString(TITLES[page]), ((TextView) child.findViewById(R.id.splash_title)).getText().toString());
                assertEquals(a.getString(DESCS[page]), ((TextView) child.findViewById(R.id.splash_description)).getText().toString());
                shown++;
            }
        }
        assertEquals(1, shown);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == page ? R.drawable.splash_dot_selected : R.drawable.splash_dot_empty,
                    shadowOf(a.findViewById(DOTS[i]).getBackground()).getCreatedFromResId());
        }
    }
}
