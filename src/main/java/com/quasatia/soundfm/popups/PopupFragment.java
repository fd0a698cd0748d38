/*
 * Shows a popup whose pages are held in a ViewPager. getInstance takes an index that picks the
 * variant: INDEX_TUTORIAL_START shows a tips header with three page dots, and
 * INDEX_PRO_ONLY_OFFLINE shows a pro-only header with the dots hidden. The index travels in the
 * arguments bundle and is read back in onCreateView, which also hands it to PopupPagerAdapter.
 * Page changes and onResume repaint the dots. The close button removes the popup with a slide
 * animation, while not-yet removes it without animation, after first asking CategoryActivity for
 * an ad in the offline variant.
 */
package com.quasatia.soundfm.popups;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryActivity;

public class PopupFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "PopupFragment";

    /**
     * Bundle key under which getInstance stores the variant index and onCreateView reads it back.
     */
    private static final String ARG_INDEX = "tutorial.index";

    public static final int INDEX_TUTORIAL_START = 0;
    public static final int INDEX_PRO_ONLY_OFFLINE = -1;

    private BaseActivity baseActivity;

    /**
     * This default is overwritten in onCreateView by the value from the arguments.
     */
    private int fragmentIndex = INDEX_TUTORIAL_START;

    private LinearLayout popupDotsContainer;

    private ImageView[] popupDots;

    private ViewPager popupPager;

    /**
     * Static, and starts at 0. onResume repaints the dots from the pager's own page, since a newly
     * shown popup starts at the first page.
     */
    private static int lastKnownPosition;

    /**
     * Passing the index through arguments, not a field, keeps it available when the framework
     * recreates the fragment with its saved arguments.
     */
    public static PopupFragment getInstance(int fragmentIndex) {
        Log.d(TAG, "PopupFragment getInstance");

        PopupFragment fragment = new PopupFragment();
        // setup arguments
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, fragmentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popup, container, false);
        view.setTag(TAG);

        Log.d(TAG, "PopupFragment onCreateView");

        // Assumes arguments exist; a fragment created without getInstance gets null here and
        // throws.
        fragmentIndex = getArguments().getInt(ARG_INDEX);

        baseActivity = (BaseActivity) getActivity();

        view.findViewById(R.id.popup_container).setOnClickListener(this);

        popupPager = view.findViewById(R.id.popup_pager);
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when they scroll away.
        popupPager.setOffscreenPageLimit(5);

        PopupPagerAdapter popupPagerAdapter = new PopupPagerAdapter(this, fragmentIndex);
        popupPager.setAdapter(popupPagerAdapter);

        ImageView popupTop = view.findViewById(R.id.popup_ic_top);
        TextView textTop = view.findViewById(R.id.popup_title);

        popupDotsContainer = view.findViewById(R.id.splash_dots);
        // Exactly three dots; updateDots maps any page number onto them with modulo 3.
        popupDots = new ImageView[3];
        popupDots[0] = view.findViewById(R.id.popup_dot_1);
        popupDots[1] = view.findViewById(R.id.popup_dot_2);
        popupDots[2] = view.findViewById(R.id.popup_dot_3);

        popupPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        view.findViewById(R.id.popup_close).setOnClickListener(this);

        // Any other index leaves the header as inflated and the dots visible.
        switch (fragmentIndex) {
            case INDEX_TUTORIAL_START:
                popupTop.setImageDrawable(getResources().getDrawable(R.drawable.girl));
                textTop.setText(getString(R.string.popup_useful_tips));
                break;
            case INDEX_PRO_ONLY_OFFLINE:
                popupTop.setImageDrawable(getResources().getDrawable(R.drawable.pro));
                textTop.setText(getString(R.string.popup_pro_only));
                popupDotsContainer.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDots(popupPager.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popup_close:
                Log.d(TAG, "close");

                dismissPopupFragment();

                break;
            case R.id.popup_button_not_yet:
                Log.d(TAG, "not yet");

                // The ad is requested only when the host is a CategoryActivity and this is the
                // offline variant.
                if (getActivity() instanceof CategoryActivity) {
                    if (fragmentIndex == INDEX_PRO_ONLY_OFFLINE) {
                        ((CategoryActivity) getActivity()).showNotYetAd();
                    }
                }

                // Unlike dismissPopupFragment, this removal sets no custom animations.
                baseActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .remove(PopupFragment.this)
                        .commit();

                break;
        }
    }

    void dismissPopupFragment() {
        baseActivity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
                .remove(this)
                .commit();
        Log.d(TAG, "dismissed");
    }

    private void updateDots(int position) {
        lastKnownPosition = position;
        for (int i = 0; i < popupDots.length; i++) {
            // Pages past the third wrap around: page 4 gives 4 % 3 = 1, so the second dot is lit.
            if (i == position % 3) {
                popupDots[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_dot_selected));
            } else {
                popupDots[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_dot_empty));
            }
        }
    }

    /**
     * Returns the pager created in onCreateView; before that it is null.
     */
    public ViewPager getPopupPager() {
        return popupPager;
    }
}
