/*
 * Lists subscription offers in the paywall, one row per SubItem built from the fragment's context
 * when the adapter is created. A row's price comes first from a value cached through Utils.getSku,
 * keyed by the item title. If that is missing, it comes from the billing SkuDetails held by
 * PlayWrapper, matched by SKU, and the subtitle is appended to it. Tapping a row starts the
 * subscription checkout for its SKU in the fragment's activity, and the last row gets its own
 * background.
 */
package com.quasatia.soundfm.popups;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.utilities.Utils;

import java.util.List;

class PaywallAdapter extends RecyclerView.Adapter<PaywallAdapter.ViewHolder> {

    private static final String TAG = "PaywallAdapter";
    /**
     * The owning fragment supplies the context, resources and activity used for prices, drawables
     * and checkout.
     */
    private PaywallFragment paywallFragment;

    // data source
    private List<SubItem> subItems;

    PaywallAdapter(PaywallFragment paywallFragment) {
        this.paywallFragment = paywallFragment;
        // Built once; getItemCount, binding and clicks all index into this list, so a change to it
        // needs a notify call.
        subItems = SubItem.assembleList(paywallFragment.getContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        SubItem subItem = subItems.get(position);
        viewHolder.title.setText(subItem.getTitle());

        String subItemPrice = Utils.getSku(paywallFragment.getContext(), subItem.getTitle());

        // Falls back to the live billing list only when no cached price exists for this title.
        if (subItemPrice == null) {
            // Before subscription details have loaded the list is null or empty; the subtitle is
            // then not set on this pass.
            if (PlayWrapper.subscriptionsList != null && PlayWrapper.subscriptionsList.size() > 0) {
                SkuDetails skuDetails = null;

                for (SkuDetails skuDets : PlayWrapper.subscriptionsList) {
                    if (skuDets.getSku().equals(subItem.getSku())) {
                        skuDetails = skuDets;
                        break;
                    }
                }

                if (skuDetails != null) {
                    subItemPrice = skuDetails.getPrice();
                }
            }
        }

        if (subItemPrice != null) {
            // The subtitle is appended directly with no separator, so any spacing has to be part
            // of the subtitle text.
            subItemPrice += subItem.getSubtitle();
            viewHolder.subtitle.setText(subItemPrice);
        }

        Log.d(TAG, "pos: " + position + " / " + (subItems.size() - 1));

        // Only the final row matches; with three items that is position 2. The colour is cleared
        // to 0 before the drawable is set.
        if (position == subItems.size() - 1) {
            viewHolder.skuContainer.setBackgroundColor(0);
            viewHolder.skuContainer.setBackgroundDrawable(paywallFragment.getResources().getDrawable(R.drawable.paywall_last_item));
        }

    }

    @Override
    public int getItemCount() {
        return subItems.size();
    }

    /**
     * Inner, not static, so its click handler can read the adapter's subItems and paywallFragment.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final RelativeLayout skuContainer;

        ViewHolder(final View itemView) {
            super(itemView);
            // click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative when the holder is no longer bound to a
                    // position, for example during removal; such clicks are ignored.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        SubItem subItem = subItems.get(position);

                        //launch the subscription checkout
                        PlayWrapper.makeSubscription(paywallFragment.getActivity(), subItem.getSku());
                    }
                }
            });
            title = itemView.findViewById(R.id.item_sku_title);
            subtitle = itemView.findViewById(R.id.item_sku_subtitle);
            skuContainer = itemView.findViewById(R.id.sku_container);
        }
    }
}
