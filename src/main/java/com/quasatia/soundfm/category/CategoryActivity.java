/*
 * Lists the categories from CategoryUtils in a vertical RecyclerView, and a row tap hands the
 * row's adapter position to CategoryUtils to open the player. onCreate also fills the drawer
 * fields inherited from BaseActivity, so the base class's handlers can close this screen's drawer.
 * It also creates an interstitial and starts loading it; showNotYetAd shows it later only if it is
 * ready. The interstitial is released in onDestroy.
 */
package com.quasatia.soundfm.category;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.drawer.DrawerMenuAdapter;
import com.quasatia.soundfm.drawer.SmoothDrawerToggle;

import java.util.List;

/**
 * Category screen: a tap on a category opens the player for its position.
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CategoryActivity.class.getSimpleName();

    /**
     * Created and loaded in onCreate and destroyed in onDestroy; it is null before onCreate, so
     * showNotYetAd must not be called earlier.
     */
    private MoPubInterstitial interstitialNotYet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        RecyclerView categoryRecyclerView = findViewById(R.id.category_recycler_view);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The row position is also the category index passed to the player, so the list order must
        // match CategoryUtils' order.
        categoryRecyclerView.setAdapter(new CategoryAdapter(CategoryUtils.assembleCategoryList()));

        playerDrawerRecyclerView = findViewById(R.id.drawer_right_recycler_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Assigning the inherited fields lets BaseActivity.closeDrawer close this drawer when a
        // drawer row is chosen.
        drawerMenuAdapter = new DrawerMenuAdapter(this);
        playerDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playerDrawerRecyclerView.setAdapter(drawerMenuAdapter);
        drawerToggle = new SmoothDrawerToggle(this, drawerLayout, null, R.string.yes, R.string.no);
        // The toggle is registered as a listener so it follows the drawer's open and close events.
        drawerLayout.addDrawerListener(drawerToggle);

        interstitialNotYet = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        // The listener only logs a load or a failure and ignores show, click and dismiss events;
        // nothing here loads the ad again.
        interstitialNotYet.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d(TAG, "Mopub not yet loaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.d(TAG, "Mopub not yet failed");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            }
        });
        // Loading starts at once so the ad may be ready by the time showNotYetAd is called.
        interstitialNotYet.load();
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy so the ad object does not outlive the screen that
        // created it.
        interstitialNotYet.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar menu button is handled; any other view id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.toolbar_button_menu:
                // The drawer sits on the right edge, so it is opened with Gravity.RIGHT.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Shows the not-yet interstitial when one has loaded.
     */
    public void showNotYetAd() {
        // When nothing has loaded, or loading failed, the call does nothing.
        if (interstitialNotYet.isReady()) {
            interstitialNotYet.show();
        }
    }

    /**
     * Binds each Category's drawable and string ids to an item view; the constructor keeps the
     * given list reference rather than a copy.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        private List<Category> categories;

        CategoryAdapter(List<Category> categories) {
            this.categories = categories;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The ids are applied straight to the views, so each must be a valid resource id.
            Category category = categories.get(position);
            holder.background.setImageResource(category.getBackgroundId());
            holder.icon.setImageResource(category.getIconId());
            holder.title.setText(category.getTitleId());
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView background;
            final ImageView icon;
            final TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                // The listener is set once per holder and reads the position at click time, so a
                // recycled holder reports the row it shows now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns -1 (NO_POSITION) while the holder is not
                        // bound to a current item, and such a tap is ignored. For example, a tap
                        // on the third row passes 2.
                        if (position >= 0) {
                            CategoryUtils.startPlayerActivity(CategoryActivity.this, position);
                        }
                    }
                });
                background = itemView.findViewById(R.id.category_background);
                icon = itemView.findViewById(R.id.category_icon);
                title = itemView.findViewById(R.id.category_title);
            }
        }
    }
}
