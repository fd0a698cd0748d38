/*
 * Drives the star-rating dialog under Robolectric, both through the player screen's timer and by
 * calling AppRater directly on a bare Activity. A star tap fills that many star images; five stars
 * open the market link and mark the app rated, four open the web store page, and one or two open a
 * feedback dialog whose send or back closes the dialogs. The callback counters and the static flag
 * reset in setUp carry the state that the assertions read.
 */
package com.valtetro.sdklight.rater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatia.soundfm.R;
import com.quasatia.soundfm.player.PlayerActivity;
import com.valtetro.sdklight.utils.DataContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * Incremented by the callback; JUnit builds a new test instance per test, so both start at 0
     * in every test.
     */
    private int visited, dismissed;
    private final AppRaterCallback callback = new AppRaterCallback() {
        public void playStoreVisited() { visited++; }
        public void onRaterDialogDismissed() { dismissed++; }
    };

    @Before
    public void setUp() throws Exception {
        // appRaterDialogShown is static and outlives a single test, so it is set back to false by
        // reflection before each test; otherwise an earlier test could decide whether the dialog
        // appears.
        Field shown = PlayerActivity.class.getDeclaredField("appRaterDialogShown");
        shown.setAccessible(true);
        shown.set(null, false);
    }

    private static void assertStars(Dialog dialog, int full) {
        // The stars are read as children of the row holding star 1, so this assumes stars 1 to 5
        // are its first five children in order; for full = 4, children 0 to 3 must be full and
        // child 4 empty.
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.app_rater_star_1).getParent();
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) row.getChildAt(i);
            assertEquals(i < full ? R.drawable.star_full : R.drawable.star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, so work the dialog posted there has
        // finished before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTapRatingFiveStarsOpenStore() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        activity.findViewById(R.id.play_button).performClick();
        // The dialog must appear exactly 30 seconds after play: none exists at 29 s, and one is
        // showing after one more second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.apprater_title), ((TextView) dialog.findViewById(R.id.app_rater_title)).getText().toString());
        assertEquals(activity.getString(R.string.apprater_msg), ((TextView) dialog.findViewById(R.id.app_rater_text)).getText().toString());
        // Title and message come from string resources, and no star is filled before a tap.
        assertStars(dialog, 0);

        dialog.findViewById(R.id.app_rater_star_5).performClick();
        idle();
        assertStars(dialog, 5);
        // Five stars mark the app as rated, start a view of the market URL for the app's package
        // and close the dialog.
        assertTrue(DataContainer.wasAppRated(activity));
        assertEquals(Uri.parse("market://details?id=com.quasatia.soundfm"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fourStarsWebFallbackAndFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, only intents that resolve can start; registering only the web
        // URL leaves the market link without a handler, so the four-star path must open the web
        // page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.quasatia.soundfm"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, info);
        new AppRater(activity).showAppRater(callback, "t", "m");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.app_rater_star_4).performClick();
        idle();
        assertStars(dialog, 4);
        // Opening the store page counts one playStoreVisited call.
        assertEquals(1, visited);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());

        // Once the activity is finishing, showAppRater shows nothing, so the latest dialog is
        // still the old one.
        activity.finish();
        new AppRater(activity).showAppRater(callback, "t", "m");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingFeedbackSendAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRater(activity).showAppRater(callback, "t", "m");
        Dialog rater = ShadowDialog.getLatestDialog();
        // Two stars open a feedback dialog instead of a store page, and it becomes the latest
        // dialog.
        rater.findViewById(R.id.app_rater_star_2).performClick();
        idle();
        assertStars(rater, 2);
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.app_rater_improve_send_button).performClick();
        idle();
        assertFalse(feedback.isShowing());
        assertFalse(rater.isShowing());
        // Sending feedback closes both dialogs, calls onRaterDialogDismissed once, starts no
        // activity and leaves the app not rated.
        assertEquals(1, dismissed);
        assertFalse(DataContainer.wasAppRated(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        new AppRater(activity).showAppRater(callback, "t", "m");
        ShadowDialog.getLatestDialog().findViewById(R.id.app_rater_star_1).performClick();
        feedback = ShadowDialog.getLatestDialog();
        // The feedback dialog does not consume other keys such as volume up; back dismisses it and
        // raises the dismiss count to 2.
        assertFalse(feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(feedback.isShowing());
        assertEquals(2, dismissed);
    }
}
