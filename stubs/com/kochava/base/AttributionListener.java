package com.kochava.base;

/**
 * Stand-in for the Kochava attribution callback. The Tracker stand-in never calls it: no
 * attribution arrives here.
 */
public interface AttributionListener {

    void onAttributionReceived(String attribution);
}
