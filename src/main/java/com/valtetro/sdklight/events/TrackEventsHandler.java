/*
 * Callback that receives each TrackEvent through its single onEvent method.
 */
package com.valtetro.sdklight.events;

public interface TrackEventsHandler {
    void onEvent(TrackEvent event);
}
