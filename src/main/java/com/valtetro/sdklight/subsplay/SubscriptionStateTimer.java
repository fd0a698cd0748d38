/*
 * A TimerTask that forwards each tick to its checker. PlayWrapper schedules it daily, so the check
 * runs on the Timer's thread.
 */
package com.valtetro.sdklight.subsplay;

import java.util.TimerTask;

public class SubscriptionStateTimer extends TimerTask {
    private SubscriptionCheckInterface checker;

    public SubscriptionStateTimer(SubscriptionCheckInterface checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.checkSubscriptionState();
    }
}
