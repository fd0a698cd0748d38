/*
 * A ViewPager subclass that adds only the two standard constructors, so it can be inflated from
 * XML.
 */
package com.quasatia.soundfm.splash;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The intro pager of layout activity_main.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
