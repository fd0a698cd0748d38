/*
 * Supplies the pages of a popup ViewPager: the page list comes from Utils.setPopupPages for the
 * given popup type, and each page is inflated from item_popup, filled with that page's icon,
 * description and two button labels, then attached to the pager's container. The continue button
 * opens the paywall through the host activity when there is only one page. With more pages it
 * moves the owning fragment's pager forward from positions 0 and 1, and dismisses the fragment
 * from any later position.
 */
package com.quasatia.soundfm.popups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.utilities.Utils;

import java.util.List;

public class PopupPagerAdapter extends PagerAdapter {
    private static final String TAG = PopupPagerAdapter.class.getSimpleName();

    private List<PopupPage> popupPages;
    private BaseActivity activity;

    private PopupFragment popupFragment;

    public PopupPagerAdapter(PopupFragment popupFragment, int popupType) {
        this.popupFragment = popupFragment;
        // getActivity() is read once here, so the fragment must already be attached when the
        // adapter is built, and the cast requires the host to be a BaseActivity.
        this.activity = (BaseActivity) popupFragment.getActivity();
        this.popupPages = Utils.setPopupPages(activity, popupType);
    }

    @Override
    public int getCount() {
        return popupPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is keyed by the View that instantiateItem returns, so an identity comparison
        // is enough to match them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View popupPageView = LayoutInflater.from(activity).inflate(
                R.layout.item_popup,
                container,
                false
        );

        ImageView popupIcon = popupPageView.findViewById(R.id.popup_icon);
        TextView popupDesc = popupPageView.findViewById(R.id.popup_desc);
        TextView popupButtonContinue = popupPageView.findViewById(R.id.popup_button_continue);
        TextView popupButtonNotYet = popupPageView.findViewById(R.id.popup_button_not_yet);
        View popupButtonContinueContainer = popupPageView.findViewById(R.id.popup_button_continue_container);
        popupButtonContinueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three pages: continue on position 0 shows page 1, on position 1
                // shows page 2, and on position 2 falls to the default branch and dismisses the
                // popup.
                if (getCount() == 1) {
                    activity.setPaywallFragment();
                } else {
                    switch (position) {
                        case 0:
                        case 1:
                            popupFragment
                                    .getPopupPager()
                                    .setCurrentItem(position + 1);
                            break;
                        default:
                            popupFragment.dismissPopupFragment();
                            break;
                    }
                }

            }
        });

        // The "not yet" button gets a listener only when there is a single page, and the popup
        // fragment itself handles that click.
        if (getCount() == 1) {
            popupButtonNotYet.setOnClickListener(this.popupFragment);
        }

        PopupPage popupPage = this.popupPages.get(position);

        popupIcon.setImageDrawable(activity.getResources().getDrawable(popupPage.getCentralIconId()));
        popupDesc.setText(popupPage.getDesc());
        popupButtonContinue.setText(popupPage.getButtonOkMsg());
        popupButtonNotYet.setText(popupPage.getButtonNoMsg());

        // The pager expects instantiateItem to attach the view itself, and destroyItem later
        // removes this same object.
        container.addView(popupPageView);
        return popupPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
