/*
 * Resolves the launcher activity from the manifest, builds it through Robolectric's full setup and
 * collects the text of every view visible on screen. It prints those texts and checks that the
 * launcher is SplashActivity, showing the first intro page's title, description and continue
 * button.
 */
package com.quasatia.soundfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the manifest's launcher activity, set up, and its first screen
 * printed (the texts shown). README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityShowsFirstIntroPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, which makes the next line
        // throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the first screen is laid
        // out before its texts are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> texts = new ArrayList<>();
        collectShownTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Started " + launcher.getSimpleName() + ", shown:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals("SplashActivity", launcher.getSimpleName());
        assertTrue(texts.contains(activity.getString(R.string.splash_1_title)));
        assertTrue(texts.contains(activity.getString(R.string.splash_1_desc)));
        assertTrue(texts.contains(activity.getString(R.string.splash_continue)));
    }

    static void collectShownTexts(View view, List<String> texts) {
        // A hidden or off-screen view ends the walk for its whole subtree, so texts on other pager
        // pages or in collapsed views are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped; texts are gathered depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
