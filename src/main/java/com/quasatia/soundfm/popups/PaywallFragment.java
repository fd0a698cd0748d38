/*
 * Shows the paywall popup: inflates its layout, fills a vertical RecyclerView through
 * PaywallAdapter, and sets the top icon and title. While the fragment is resumed it listens on the
 * EventBus. A loaded subscription list saves the SKUs and rebinds the rows so prices can appear. A
 * confirmed subscription refreshes the host's right drawer list and removes the popup. The close
 * button removes it with a slide animation.
 */
package com.quasatia.soundfm.popups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetro.sdklight.events.SubscriptionConfirmedEvent;
import com.valtetro.sdklight.events.SubscriptionsListLoaded;
import com.valtetro.sdklight.subsplay.SubscriptionEventsHandler;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaywallFragment extends Fragment implements View.OnClickListener, SubscriptionEventsHandler {

    public static final String TAG = "PaywallFragment";

    private PaywallAdapter paywallAdapter;
    private RecyclerView paywallRecyclerView;

    /**
     * Cast in onCreateView, so the host activity must be a BaseActivity or a ClassCastException
     * follows.
     */
    private BaseActivity baseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywall, container, false);
        view.setTag(TAG);

        baseActivity = (BaseActivity) getActivity();

        /* set up list */

        // get recycler
        paywallRecyclerView = view.findViewById(R.id.paywall_recycler_view);
        // create adapter
        paywallAdapter = new PaywallAdapter(this);
        // set layout manager
        paywallRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The layout manager is set first, so the list lays out vertically as soon as the adapter
        // is attached.
        paywallRecyclerView.setAdapter(paywallAdapter);

        view.findViewById(R.id.popup_close).setOnClickListener(this);

        ((ImageView) view.findViewById(R.id.popup_ic_top)).setImageDrawable(getResources().getDrawable(R.drawable.pro));

        ((TextView) view.findViewById(R.id.popup_title)).setText(getString(R.string.paywall_title));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final EventBus bus = EventBus.getDefault();
        // The check avoids EventBus throwing on a second registration. Registration lasts only
        // from onResume to onPause, so events posted while paused never reach this fragment.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Both the close and the not-yet ids lead to the same animated dismissal.
        switch (view.getId()) {
            case R.id.popup_close:
            case R.id.popup_button_not_yet:
                dismissPopupFragment();
                break;
        }
    }

    /**
     * Removes this fragment in its own transaction; slide_out_top is the exit animation played for
     * the removal.
     */
    void dismissPopupFragment() {
        baseActivity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
                .remove(this)
                .commit();
    }


    // Event Bus methods
    @Subscribe
    public void onEvent(final SubscriptionConfirmedEvent subscriptionConfirmedEvent) {
        // the drawer's row count follows the subscription state, so its rows are bound again
        ((RecyclerView) baseActivity.findViewById(R.id.drawer_right_recycler_view)).getAdapter().notifyDataSetChanged();
        dismissPopupFragment();
    }

    @Subscribe
    public void onEvent(final SubscriptionsListLoaded subscriptionsListLoadedEvent) {
        // Skips events that arrive before onCreateView has created the adapter. The SKUs are saved
        // before the rows are rebound.
        if (paywallAdapter != null) {
            Utils.saveSkus(getContext());
            paywallAdapter.notifyDataSetChanged();
        }

    }
}
