/*
 * Builds the fixed list of five category cards and opens the player screen for a chosen one,
 * passing its id as an intent extra that PlayerActivity reads back under the same key.
 */
package com.quasatia.soundfm.category;

import android.content.Intent;

import com.quasatia.soundfm.R;
import com.quasatia.soundfm.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtils {
    public final static String EXTRA_CATEGORY_POSITION = "extra.category.position";

    /**
     * Returns a new list on each call, in fixed order, so the order here sets each card's
     * position; each entry holds a background drawable, a foreground drawable and a title string.
     */
    static List<Category> assembleCategoryList() {
        List<Category> categoryList = new ArrayList<Category>();
        categoryList.add(new Category(R.drawable.focus_bg, R.drawable.focus, R.string.category_1_title));
        categoryList.add(new Category(R.drawable.meditate_bg, R.drawable.meditate, R.string.category_2_title));
        categoryList.add(new Category(R.drawable.sleep_bg, R.drawable.sleep, R.string.category_3_title));
        categoryList.add(new Category(R.drawable.nap_bg, R.drawable.nap, R.string.category_4_title));
        categoryList.add(new Category(R.drawable.relax_bg, R.drawable.relax, R.string.category_5_title));
        return categoryList;
    }

    static void startPlayerActivity(CategoryActivity categoryActivity, int categoryId) {
        Intent playerIntent = new Intent(categoryActivity, PlayerActivity.class);
        // PlayerActivity reads this extra with a default of 0, so a missing extra opens the first
        // category.
        playerIntent.putExtra(EXTRA_CATEGORY_POSITION, categoryId);
        categoryActivity.startActivity(playerIntent);
    }
}
