/*
 * Runs a four-page intro slideshow that ends in Utils.startCategoryActivity, while starting crash
 * reporting, user sign-in, remote config, an SDK and an interstitial ad. onCreate signs in
 * anonymously when no user is cached, wires the pager, dot indicators and button label, and reads
 * the home-button flag. onStart fetches remote config, starts the SDK, leaves at once when the
 * intro was already shown and the flag is false, and loads the interstitial in every case. On the
 * last page, a click marks the intro as shown and shows the ad if it is ready; dismissing the ad,
 * or the ad not being ready, calls endActivity. The activity itself listens to the remote config
 * fetch task.
 */
package com.quasatia.soundfm.splash;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.valtetro.sdklight.DumboSdkLite;
import com.valtetro.sdklight.receivers.ReferrerBroadcastReceiver;
import com.valtetro.sdklight.utils.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.quasatia.soundfm.R;
import com.quasatia.soundfm.utilities.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

/**
 * Splash screen shown the first time app is launched.
 */
public class SplashActivity extends AppCompatActivity  implements OnCompleteListener<Void>, OnFailureListener, OnSuccessListener<Void> {

    private final static String TAG = SplashActivity.class.getSimpleName();
    private final static int DELAY = 7000;
    private final static boolean AUTO_SLIDE_ENABLED_FLAG = false;

    private LoopViewPager slideshowPager;
    private TextView splashContinue;

    private Runnable slideRunnable;
    private Handler slideshowHandler;
    /**
     * Set by the first click on the last page and cleared 3000 ms later, so repeated taps within
     * that window do not show the ad or mark the intro again.
     */
    private boolean getStartedClicked = false;
    private SplashPagerAdapter pagerAdapter;
    /**
     * Static, so the last page survives a new instance of this activity. onResume repaints the
     * dots from the pager's own page, since a new instance starts at the first page.
     */
    private static int lastKnownPosition;
    /**
     * One indicator per intro page, in page order; updateDots lights the one at position % 4.
     */
    private ImageView[] splashDots;
    private MoPubInterstitial interstitialMoPubFirst;

    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Passed to fetch in onStart, so cached values younger than this are used instead of
     * contacting the server. It drops to 0 only when the active settings report developer mode.
     */
    private long cacheExpiration = 3600; // 1 hour in seconds.

    /**
     * Taken from the "arg.home" extra; when true, onStart keeps the slideshow open even if the
     * intro was shown before.
     */
    private boolean fromHomeButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        FirebaseApp.initializeApp(this);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // A user cached from an earlier session is kept. Otherwise an anonymous sign-in starts and
        // its result is only logged, so the slideshow does not wait for it. Passing the activity
        // scopes both listeners to it, so they are dropped when it stops.
        if (currentUser != null) {
            Log.d(TAG, "current user: " + currentUser.getEmail());
        } else {
            mAuth.signInAnonymously()
                    .addOnSuccessListener(this, new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            Log.e(SplashActivity.TAG, "signInAnonymously:SUCCESS");
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            Log.e(SplashActivity.TAG, "signInAnonymously:FAILURE", exception);
                        }
                    });
        }

        // Instantiate the slideshow ViewPager.
        slideshowPager = findViewById(R.id.slideshow_pager);

        // Instantiate the Continue button.
        splashContinue = findViewById(R.id.splash_continue);


        // Instantiate dots and add to an array.
        splashDots = new ImageView[4];
        // The array order must match the page order, because updateDots uses the page position as
        // the index.
        splashDots[0] = findViewById(R.id.splash_dot_1);
        splashDots[1] = findViewById(R.id.splash_dot_2);
        splashDots[2] = findViewById(R.id.splash_dot_3);
        splashDots[3] = findViewById(R.id.splash_dot_4);

        // Create the pagerAdapter, using the splash screen data.
        pagerAdapter = new SplashPagerAdapter(this);
        // The adapter builds its pages from SplashUtils when it is constructed.
        slideshowPager.setAdapter(pagerAdapter);

        // Set a limit for the number of pages that can be stored in memory.
        slideshowPager.setOffscreenPageLimit(7);

        slideshowPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Update the dots indicator for viewpager.
                updateDots(position);

                // Position 3 is the fourth and last page. Swiping back to position 2 restores the
                // plain continue label.
                if (position == 3) {
                    // Update continue button text.
                    splashContinue.setText(getString(R.string.splash_get_started));
                } else {
                    splashContinue.setText(getString(R.string.splash_continue));
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Start at the first page.
        slideshowPager.setCurrentItem(0);

        try {
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is swallowed, and fromHomeButton stays false.
            fromHomeButton = getIntent().getExtras().getBoolean("arg.home");
        } catch (Exception ignore) {
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
            // Runs on every start, so settings and defaults are applied again each time the
            // activity becomes visible.
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Create Remote Config Setting with developer mode disabled.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            firebaseRemoteConfig.setConfigSettings(configSettings);

            // Set default Remote Config parameter values.
            firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

            if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }

            // Use fetch() to fetch the remote config settings from the server.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Posting with a delay of 0 runs the fetch on a later main-looper message,
                    // after onStart has returned. The activity receives the complete, failure and
                    // success callbacks of this one task.
                    firebaseRemoteConfig.fetch(cacheExpiration)
                            .addOnCompleteListener(SplashActivity.this)
                            .addOnFailureListener(SplashActivity.this)
                            .addOnSuccessListener(SplashActivity.this);
                }
            }, 0);

        initSDK();
        // Returning users skip the slideshow unless the activity was opened from the home button.
        // The interstitial below is loaded either way.
        if (Utils.wasIntroShown(this) && !fromHomeButton) {
            endActivity();
        }

        loadMopubFirst();
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Only a successful fetch is activated. The keys are read after activation, so they show
        // the fetched values, or the defaults for keys the fetch did not supply.
        if (task.isSuccessful()) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.activateFetched();
            final String sub1 = remoteConfig.getString(Constants.KEY_SUB_1);
            final String sub2 = remoteConfig.getString(Constants.KEY_SUB_2);
            final String sub3 = remoteConfig.getString(Constants.KEY_SUB_3);
            Log.d(TAG, "onComplete: " + sub1 + " / " + sub2 + " / " + sub3);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Nothing new was fetched, so this reads the values already active: the defaults or an
        // earlier activated fetch.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        final String sub1 = remoteConfig.getString(Constants.KEY_SUB_1);
        final String sub2 = remoteConfig.getString(Constants.KEY_SUB_2);
        final String sub3 = remoteConfig.getString(Constants.KEY_SUB_3);
        Log.d(TAG, "onFailure: " + sub1 + " / " + sub2 + " / " + sub3);
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Reads the same three keys as onComplete but activates nothing itself.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        final String sub1 = remoteConfig.getString(Constants.KEY_SUB_1);
        final String sub2 = remoteConfig.getString(Constants.KEY_SUB_2);
        final String sub3 = remoteConfig.getString(Constants.KEY_SUB_3);
        Log.d(TAG, "onSuccess: " + sub1 + " / " + sub2 + " / " + sub3);
    }

    private void initSDK() {
        // Records the app start time on the referrer receiver before the SDK object below is
        // built.
        ReferrerBroadcastReceiver.setAppStartTime(System.currentTimeMillis());

        final HashMap<String, Object> configArgs = new HashMap<>();
        configArgs.put(Constants.IS_DEBUG, false);
        configArgs.put(Constants.APP_NAME, getString(R.string.app_name));
        configArgs.put(Constants.DESTINATION, "play");

        // Constructed with this activity and the config map; no reference to it is kept.
        new DumboSdkLite(this, configArgs);

    }

    /**
     * Also stores the position in lastKnownPosition. The modulo maps any position onto the four
     * dots; for example, position 5 lights dot 1, because 5 % 4 is 1.
     */
    private void updateDots(int lastPosition) {
        lastKnownPosition = lastPosition;
        for (int i = 0; i < splashDots.length; i++) {
            if (i == lastPosition % 4) {
                splashDots[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_dot_selected));
            } else {
                splashDots[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_dot_empty));
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from the pager's current item, which is 0 after a fresh onCreate.
        updateDots(slideshowPager.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Null when the activity is destroyed before onStart has ever run.
        if (interstitialMoPubFirst != null) {
            interstitialMoPubFirst.destroy();
        }
        super.onDestroy();
    }

    /**
     * Advances one page per click on pages 0 to 2. On page 3, the click marks the intro shown and
     * goes to the ad, guarded by getStartedClicked. For example, index 1 moves to 2, and index 3
     * calls showMopubFirst.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_get_started:
                int index = slideshowPager.getCurrentItem();
                Log.d(TAG, "index: " + index);
                if (index < 3) {
                    slideshowPager.setCurrentItem(index + 1);
                } else {
                    if (!getStartedClicked) {
                        getStartedClicked = true;
                        // Stored before the ad is shown, so a later onStart skips the slideshow
                        // whatever happens to the ad.
                        Utils.setIntroShown(true, this);

                        showMopubFirst();

                        // Allow another click after a short delay.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Re-enables the click 3000 ms later, so the button works again if
                                // this screen is still showing.
                                try {
                                    getStartedClicked = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                }
                break;
        }
    }

    /**
     * Called from each onStart. The instance of an earlier start is destroyed, and the newest is
     * the one onDestroy destroys.
     */
    private void loadMopubFirst() {
        if (interstitialMoPubFirst != null) {
            interstitialMoPubFirst.destroy();
        }
        interstitialMoPubFirst = new MoPubInterstitial(SplashActivity.this, "YOUR_MOPUB_AD_UNIT_ID");
        interstitialMoPubFirst.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d(TAG, "Mopub first loaded: " + interstitial.isReady());
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // A failed load only logs; showMopubFirst then finds the ad not ready and ends the
                // intro without it.
                Log.d(TAG, "Mopub first failed");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.d(TAG, "Mopub first shown");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.d(TAG, "Mopub first clicked");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d(TAG, "Mopub first dismissed");
                // The intro ends only once the shown ad is closed.
                onMopubFirstDismissed();
            }
        });
        interstitialMoPubFirst.load();
    }

    private void showMopubFirst() {
        // When the ad has not loaded yet or failed to load, the user moves on at once without it.
        if (interstitialMoPubFirst.isReady()) {
            interstitialMoPubFirst.show();
        } else {
            onMopubFirstDismissed();
        }
    }

    private void onMopubFirstDismissed() {
        endActivity();
    }

    /**
     * Both the returning-user path in onStart and the ad path end here.
     */
    private void endActivity() {
        Utils.startCategoryActivity(this);
    }
}
