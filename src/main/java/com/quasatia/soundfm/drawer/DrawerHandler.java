/*
 * Callbacks for the five drawer menu rows; DrawerMenuAdapter calls same-named methods on its
 * activity when a row is tapped.
 */
package com.quasatia.soundfm.drawer;

public interface DrawerHandler {
    void onHomeSelected();
    void onExploreSelected();
    void onOfflineSelected();
    void onSettingsSelected();
    void onSubscriptionCancelled();
}
