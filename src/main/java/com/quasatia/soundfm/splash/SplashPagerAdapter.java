/*
 * Feeds the intro pager. The page list comes from SplashUtils at construction. Each page view is
 * inflated from the splash_screen layout, filled from its SplashPage and added to the pager's
 * container. The inflated view itself is the page key, which isViewFromObject compares by identity
 * and destroyItem removes.
 */
package com.quasatia.soundfm.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quasatia.soundfm.R;

import java.util.List;

public class SplashPagerAdapter extends PagerAdapter {

    private static final String TAG = SplashPagerAdapter.class.getSimpleName();
    private List<SplashPage> splashPages;
    private SplashActivity activity;

    SplashPagerAdapter(SplashActivity activity) {
        this.activity = activity;
        splashPages = SplashUtils.setSplashPages(activity);
    }

    @Override
    public int getCount() {
        // Fixed at the list size, four with the pages SplashUtils builds, matching the four dots
        // the activity indexes.
        return splashPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so that the view is added explicitly below and can be returned as
        // the key.
        View view = LayoutInflater.from(activity).inflate(R.layout.splash_screen, container, false);

        // Set views.
        RelativeLayout splashContainer = view.findViewById(R.id.splash_container);
        ImageView splashBackground = view.findViewById(R.id.splash_background);
        ImageView splashIcon = view.findViewById(R.id.splash_icon);
        TextView splashTitle = view.findViewById(R.id.splash_title);
        TextView splashDescription = view.findViewById(R.id.splash_description);

        // Set data.
        SplashPage splashPage = splashPages.get(position);
        // The background drawable goes on the container; the splash_background view found above is
        // left unchanged.
        splashContainer.setBackground(activity.getResources().getDrawable(splashPage.getBackgroundDrawableId()));
        splashIcon.setImageResource(splashPage.getImageId());
        splashTitle.setText(splashPage.getTitle());
        splashDescription.setText(splashPage.getDescription());

        // The view must be attached here, because destroyItem later removes the same object from
        // the container.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
