/*
 * Fills the drawer's RecyclerView with menu rows from PlayerUtils and turns a tapped row's
 * position into one of five calls on the owning BaseActivity. The row count is read from the
 * shared PlayWrapper subscription state at each getItemCount call. That read is what shows the
 * last row to subscribers only. Titles and icons come from resource ids stored in each MenuOption.
 */
package com.quasatia.soundfm.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetro.sdklight.subsplay.PlayWrapper;
import com.valtetro.sdklight.subsplay.SubscriptionState;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.player.PlayerUtils;

import java.util.List;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.ViewHolder> {
    private static final String TAG = DrawerMenuAdapter.class.getSimpleName();

    private BaseActivity baseActivity;
    private List<MenuOption> menuOptions;

    public DrawerMenuAdapter(BaseActivity activity) {
        baseActivity = activity;
        // The list order must match the PlayerUtils index constants used in the click switch, and
        // the cancel-subscription entry must come last, because getItemCount hides the final row.
        menuOptions = PlayerUtils.assembleMenuOptionsList();
    }

    @Override
    public DrawerMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuOption menuOption = menuOptions.get(position);

        holder.getTitle().setText(baseActivity.getString(menuOption.getTitleId()));
        // An icon id of -1 marks a row without an icon, and the image view is then left untouched.
        if (menuOption.getIconId() != -1) {
            holder.getIcon().setImageDrawable(baseActivity.getResources().getDrawable(menuOption.getIconId()));
        }
    }

    @Override
    public int getItemCount() {
        // the last option is only offered to subscribers
        if (PlayWrapper.subscriptionState == SubscriptionState.SUBSCRIBED ) {
            return menuOptions.size();
        } else {
            // For example, with five options a non-subscriber sees four rows, at positions 0 to 3.
            return menuOptions.size() - 1;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is
                    // being removed or not yet laid out, and the check below drops such taps.
                    int selectedPosition = getAdapterPosition();

                    if (selectedPosition >= 0) {
                        // Positions map straight to actions, so a position without a matching
                        // constant does nothing.
                        switch (selectedPosition) {
                            case PlayerUtils.OPTION_HOME_INDEX:
                                baseActivity.onHomeSelected();
                                break;
                            case PlayerUtils.OPTION_EXPLORE_INDEX:
                                baseActivity.onExploreSelected();
                                break;
                            case PlayerUtils.OPTION_OFFLINE_INDEX:
                                baseActivity.onOfflineSelected();
                                break;
                            case PlayerUtils.OPTION_SETTINGS_INDEX:
                                baseActivity.onSettingsSelected();
                                break;
                            case PlayerUtils.OPTION_CANCEL_SUBSCRIPTION:
                                baseActivity.onSubscriptionCancelled();
                                break;
                        }
                    }
                }
            });
            title = itemView.findViewById(R.id.item_menu_title);
            icon = itemView.findViewById(R.id.item_menu_icon);
        }

        TextView getTitle() {
            return title;
        }

        ImageView getIcon() {
            return icon;
        }
    }
}
