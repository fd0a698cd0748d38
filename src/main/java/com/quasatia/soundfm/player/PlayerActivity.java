/*
 * Player screen for one category: it reads the category id from its intent, starts the player
 * service and exchanges events with it over the default EventBus while in the foreground. Its play
 * button posts Play or Pause events, and skip posts a Skip event once a play tap has happened
 * here. Incoming Play, Pause and Stop events set the button, so it matches taps made on the
 * notice. Timer updates for its category are shown, while updates for any other category make it
 * post a Stop event. The screen also hosts the right-hand drawer menu and, once per process, a
 * delayed rating dialog.
 */
package com.quasatia.soundfm.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtetro.sdklight.rater.AppRater;
import com.valtetro.sdklight.rater.AppRaterCallback;
import com.quasatia.soundfm.BaseActivity;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.category.CategoryUtils;
import com.quasatia.soundfm.drawer.DrawerMenuAdapter;
import com.quasatia.soundfm.drawer.SmoothDrawerToggle;
import com.quasatia.soundfm.events.CustomToastEvent;
import com.quasatia.soundfm.events.PauseEvent;
import com.quasatia.soundfm.events.PlayEvent;
import com.quasatia.soundfm.events.SkipEvent;
import com.quasatia.soundfm.events.StopEvent;
import com.quasatia.soundfm.events.TimerUpdateEvent;
import com.quasatia.soundfm.events.ToastInterface;
import com.quasatia.soundfm.popups.PopupFragment;
import com.quasatia.soundfm.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends BaseActivity implements View.OnClickListener, PlayerActivityInterface, AppRaterCallback, ToastInterface, PlayerControllerInterface {
    private static final String TAG = PlayerActivity.class.getSimpleName();

    /**
     * This stays -1 only until onCreate reads the intent, where a missing extra gives 0.
     */
    private int categoryId = -1;
    private ToggleButton playButton;
    private TextView playerTimer;
    /**
     * Only a play tap on this instance sets this, and skip taps are ignored until then.
     */
    private boolean playerStarted = false;
    /**
     * Static, so the rating dialog is scheduled at most once per process, across all instances of
     * this screen.
     */
    private static boolean appRaterDialogShown;

    public static boolean playState = false;

    /**
     * Holds the delayed rating dialog, which onDestroy drops with this screen.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        RelativeLayout visualizationContainer = findViewById(R.id.visualization_container);
        playerDrawerRecyclerView = findViewById(R.id.drawer_right_recycler_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerMenuAdapter = new DrawerMenuAdapter(this);
        playerDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playerDrawerRecyclerView.setAdapter(drawerMenuAdapter);

        drawerToggle = new SmoothDrawerToggle(this, drawerLayout, null, R.string.yes, R.string.no);
        drawerLayout.addDrawerListener(drawerToggle);

        categoryId = getIntent().getIntExtra(CategoryUtils.EXTRA_CATEGORY_POSITION, 0);
        playButton = findViewById(R.id.play_button);
        playerTimer = findViewById(R.id.player_timer);

        // The flag is saved before the tutorial is shown, so the tutorial appears once even if
        // this screen is left partway through it.
        if( !Utils.wasTutorialShown(this)) {
            Utils.setTutorialShown(true, this);
            setTutorialFragment(PopupFragment.INDEX_TUTORIAL_START, TAG);
        }

        // Starts the player service on each creation of this screen.
        Utils.startPlayerService(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistering here means events posted while the screen is in the background are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This drops a pending rating-dialog runnable so it cannot run against a destroyed screen;
        // the static flag is already set, so the dialog is not offered again in this process.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_button_menu:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.toolbar_button_back:
                onBackPressed();
                break;
            case R.id.play_button:
                // The toggle has already flipped its checked state when the click arrives, so
                // checked means the user just asked to play.
                if (playButton.isChecked()) {
                    playerStarted = true;
                    // This screen is registered too, so it receives its own PlayEvent and sets the
                    // button checked again, which changes nothing.
                    EventBus.getDefault().post(new PlayEvent(categoryId));
                } else {
                    EventBus.getDefault().post(new PauseEvent());
                }

                // offer the rating dialog once, some time after the first play/pause tap
                if (!appRaterDialogShown) {
                    appRaterDialogShown = true;
                    // The delay of 30000 ms is 30 seconds after the first tap, and exceptions from
                    // the rater are printed instead of crashing the screen.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                new AppRater(PlayerActivity.this).showAppRater(PlayerActivity.this, getString(R.string.apprater_title), getString(R.string.apprater_msg));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 30000);
                }
                break;
            case R.id.skip_button:
                if (playerStarted) {
                    EventBus.getDefault().post(new SkipEvent());
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because the handler writes to the timer view. For example, if
     * this screen shows category 2, an update for 2 sets the timer text, while an update for 3
     * posts a StopEvent, which this screen also receives and which unchecks the play button.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimerUpdateEvent timerUpdateEvent) {
        if (categoryId == timerUpdateEvent.getCategoryId()) {
            playerTimer.setText(Utils.msToHumanReadableTime(timerUpdateEvent.getTime()));
        } else {
            EventBus.getDefault().post(new StopEvent());
        }
    }

    @Override
    public void playStoreVisited() {
        // do nothing
    }

    @Override
    public void onRaterDialogDismissed() {
        // do nothing
    }

    @Override
    @Subscribe
    public void onEvent(CustomToastEvent event) {
        Utils.showCustomToast(this, event.getMsg());
    }

    /**
     * These handlers use the default thread mode, so they run on the posting thread; the notice
     * receivers and this screen's clicks post from the main thread, where touching the button is
     * allowed.
     */
    @Override
    @Subscribe
    public void onEvent(PlayEvent event) {
        playButton.setChecked(true);
    }

    @Override
    @Subscribe
    public void onEvent(PauseEvent event) {
        playButton.setChecked(false);
    }

    @Override
    @Subscribe
    public void onEvent(StopEvent event) {
        // Pause and stop both only uncheck the button, and playerStarted stays true, so skip still
        // posts after a stop.
        playButton.setChecked(false);
    }

    @Override
    @Subscribe
    public void onEvent(SkipEvent event) {
        // do nothing
    }
}
