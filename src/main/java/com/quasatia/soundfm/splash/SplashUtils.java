/*
 * Builds the fixed list of four intro slides, in the order the pager shows them. Each slide is
 * made from a title string resource, a description string resource, an icon drawable and a
 * background drawable. A new list is created on every call, and a slide's place in the list is its
 * page index.
 */
package com.quasatia.soundfm.splash;

import android.app.Activity;

import com.quasatia.soundfm.R;

import java.util.ArrayList;
import java.util.List;

public class SplashUtils {

    /**
     * Instantiates splash pages data.
     *
     * @return pages to be loaded on the splash slideshow
     */
    static List<SplashPage> setSplashPages(Activity activity) {
        List<SplashPage> pages = new ArrayList<>();

        // First page.
        SplashPage page = new SplashPage(
                activity.getString(R.string.splash_1_title),
                activity.getString(R.string.splash_1_desc),
                R.drawable.intro1,
                R.drawable.intro_bg1);
        pages.add(page);

        // Second page.
        page = new SplashPage(
                activity.getString(R.string.splash_2_title),
                activity.getString(R.string.splash_2_desc),
                R.drawable.intro2,
                R.drawable.intro_bg2);
        pages.add(page);

        // Third page.
        page = new SplashPage(
                activity.getString(R.string.splash_3_title),
                activity.getString(R.string.splash_3_desc),
                R.drawable.intro3,
                R.drawable.intro_bg3);
        pages.add(page);

        // Fourth page.
        page = new SplashPage(
                activity.getString(R.string.splash_4_title),
                activity.getString(R.string.splash_4_desc),
                R.drawable.intro4,
                R.drawable.intro_bg4);
        // The fourth page is index 3, which the activity treats as the last page for the button
        // label and for the click that ends the intro. A different page count also needs those
        // checks, the four dots and the modulo in updateDots changed to match.
        pages.add(page);

        return pages;
    }
}
