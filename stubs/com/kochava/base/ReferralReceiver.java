package com.kochava.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Kochava install-referrer receiver: keeps the last intent it received (for all
 * instances, as the app makes a new one per broadcast) and does nothing else.
 */
public class ReferralReceiver extends BroadcastReceiver {

    private static Intent lastIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (ReferralReceiver.class) {
            lastIntent = intent;
        }
    }

    /**
     * Test hook: the last intent any ReferralReceiver received, or null.
     */
    public static synchronized Intent getLastIntent() {
        return lastIntent;
    }
}
