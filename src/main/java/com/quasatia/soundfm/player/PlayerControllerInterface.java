/*
 * Handlers for the four playback control events, Play, Pause, Stop and Skip, which PlayerActivity
 * implements as event-bus subscribers to keep its play button in step.
 */
package com.quasatia.soundfm.player;

import com.quasatia.soundfm.events.PauseEvent;
import com.quasatia.soundfm.events.PlayEvent;
import com.quasatia.soundfm.events.SkipEvent;
import com.quasatia.soundfm.events.StopEvent;

public interface PlayerControllerInterface {
    void onEvent(PlayEvent event);
    void onEvent(PauseEvent event);
    void onEvent(StopEvent event);
    void onEvent(SkipEvent event);
}
