/*
 * Static helpers built around one private SharedPreferences file, which holds boolean flags, the
 * last played file per category, a downloaded flag per sound file and plan prices saved by title.
 * The remaining helpers start screens and the player service, format elapsed time, read the status
 * bar height and build the page lists that PopupFragment shows. Every write uses apply: it goes to
 * disk in the background, while later reads in the same process already see the new value.
 */
package com.quasatia.soundfm.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryActivity;
import com.quasatia.soundfm.player.PlayerService;
import com.quasatia.soundfm.popups.PopupFragment;
import com.quasatia.soundfm.popups.PopupPage;
import com.quasatia.soundfm.popups.SubItem;
import com.valtetro.sdklight.subsplay.PlayWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App helpers: stored flags and values, screen and service starts, popup pages, toasts.
 */
public class Utils {
    /**
     * All keys below live in this one file. The prefixed keys take a category index, a file name
     * or a plan title as suffix, e.g. "last.file.2" or "downloaded.sleep_fan.mp3".
     */
    private static final String PREFS = "soundfm";
    private static final String INTRO_SHOWN = "intro.shown";
    private static final String TUTORIAL_SHOWN = "tutorial.shown";
    private static final String FREE_SESSION_USED = "free.session.used";
    private static final String LAST_FILE_PREFIX = "last.file.";
    private static final String DOWNLOADED_PREFIX = "downloaded.";
    private static final String SKU_PREFIX = "sku.";

    /**
     * Android hands back the same cached preferences object for the same name, so calling this on
     * each access is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean wasIntroShown(Context context) {
        return prefs(context).getBoolean(INTRO_SHOWN, false);
    }

    public static void setIntroShown(boolean shown, Context context) {
        prefs(context).edit().putBoolean(INTRO_SHOWN, shown).apply();
    }

    public static boolean wasTutorialShown(Context context) {
        return prefs(context).getBoolean(TUTORIAL_SHOWN, false);
    }

    public static void setTutorialShown(boolean shown, Context context) {
        prefs(context).edit().putBoolean(TUTORIAL_SHOWN, shown).apply();
    }

    /**
     * A one-way flag: nothing here clears it.
     */
    public static void setFreeSessionUsed(Context context) {
        prefs(context).edit().putBoolean(FREE_SESSION_USED, true).apply();
    }

    /**
     * The category's first file when none was played yet.
     */
    public static String getLastFilePlayedForCategory(int categoryId, Context context) {
        // The default is evaluated on every call, so a categoryId outside the rows of SOUNDS
        // throws even when a value was stored for it.
        return prefs(context).getString(LAST_FILE_PREFIX + categoryId, SoundConst.SOUNDS[categoryId][0]);
    }

    public static void setLastFilePlayedForCategory(int categoryId, String filename, Context context) {
        prefs(context).edit().putString(LAST_FILE_PREFIX + categoryId, filename).apply();
    }

    /**
     * False until setFileDownloaded stores true for this exact file name, extension included.
     */
    public static boolean wasFileDownloaded(String filename, Context context) {
        return prefs(context).getBoolean(DOWNLOADED_PREFIX + filename, false);
    }

    public static void setFileDownloaded(String filename, boolean downloaded, Context context) {
        prefs(context).edit().putBoolean(DOWNLOADED_PREFIX + filename, downloaded).apply();
    }

    /**
     * Saves the price of each plan's SKU from the loaded subscription list under the plan's title.
     */
    public static void saveSkus(Context context) {
        // Until the subscription list has loaded, nothing is saved and earlier saved prices stay.
        if (PlayWrapper.subscriptionsList == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        // Each plan is matched by SKU against every loaded detail. A plan with no match keeps its
        // old price, and if two details share a SKU the later one wins.
        for (SubItem subItem : SubItem.assembleList(context)) {
            for (SkuDetails skuDetails : PlayWrapper.subscriptionsList) {
                if (skuDetails.getSku().equals(subItem.getSku())) {
                    editor.putString(SKU_PREFIX + subItem.getTitle(), skuDetails.getPrice());
                }
            }
        }
        // One apply for all prices, so they become visible together.
        editor.apply();
    }

    /**
     * The price saved for the plan with this title, null when none is saved.
     */
    public static String getSku(Context context, String title) {
        return prefs(context).getString(SKU_PREFIX + title, null);
    }

    /**
     * Elapsed time as minutes and seconds, e.g. 65000 gives "01:05".
     */
    public static String msToHumanReadableTime(long ms) {
        // Integer division drops the milliseconds, e.g. 1999 gives "00:01". Minutes are not split
        // into hours, so 3725000 gives "62:05".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void showCustomToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which yields 0 here.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Opens the category screen and ends the calling one.
     */
    public static void startCategoryActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CategoryActivity.class));
        // Finishing the caller keeps it off the back stack, so Back from the category screen does
        // not return to it.
        activity.finish();
    }

    public static void startPlayerService(Context context) {
        context.startService(new Intent(context, PlayerService.class));
    }

    /**
     * The pages of the tutorial (three tips) or of the pro-only offline popup (one page).
     */
    public static List<PopupPage> setPopupPages(BaseActivity activity, int type) {
        List<PopupPage> pages = new ArrayList<>();
        // Any type other than the pro-only one yields the tutorial pages.
        if (type == PopupFragment.INDEX_PRO_ONLY_OFFLINE) {
            pages.add(new PopupPage(activity.getString(R.string.popup_pro_only), R.drawable.pro, R.drawable.offline_access_m,
                    activity.getString(R.string.popup_pro_only_desc), activity.getString(R.string.popup_go_pro),
                    activity.getString(R.string.popup_not_yet)));
        } else {
            // descs and icons are parallel arrays of equal length, so page i pairs description i
            // with icon i. All three pages share the title, image and button texts.
            int[] descs = {R.string.popup_tutorial_1, R.string.popup_tutorial_2, R.string.popup_tutorial_3};
            int[] icons = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3};
            for (int i = 0; i < descs.length; i++) {
                pages.add(new PopupPage(activity.getString(R.string.popup_useful_tips), R.drawable.girl, icons[i],
                        activity.getString(descs[i]), activity.getString(R.string.popup_continue),
                        activity.getString(R.string.popup_not_yet)));
            }
        }
        return pages;
    }
}
