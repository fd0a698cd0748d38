package com.valtetro.sdklight.rater;

/**
 * Receives the rater's outcome: a store visit, or the feedback dialog closing.
 */
public interface AppRaterCallback {

    void playStoreVisited();

    void onRaterDialogDismissed();
}
