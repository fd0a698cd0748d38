/*
 * Receives install-referrer broadcasts. Each intent is first handed to the imported
 * ReferralReceiver, and the referrer extra is then logged when the action is the Play Store's
 * INSTALL_REFERRER.
 */
package com.valtetro.sdklight.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kochava.base.ReferralReceiver;

public class ReferrerBroadcastReceiver extends BroadcastReceiver {

    public static final String REFERRER_DELAY = "referrer_delay";
    private String TAG = getClass().getSimpleName();
    private static long appStartTime = -1;

    public ReferrerBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        // A new ReferralReceiver is created for each broadcast and gets the same context and
        // intent before any local check.
        ReferralReceiver receiver = new ReferralReceiver();
        receiver.onReceive(context, intent);
        String action = intent.getAction();

        if (action.equals("com.android.vending.INSTALL_REFERRER")) {
            // Intents without a referrer extra are still passed on above, but nothing is logged
            // for them.
            if (intent.hasExtra("referrer")) {

                String referrer = intent.getStringExtra("referrer");
                Log.d(TAG, "referrer delivered: " + referrer);
            }
        }
    }

    public static void setAppStartTime(long time) {
        appStartTime = time;
    }
}
