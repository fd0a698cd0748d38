/*
 * Lets the player screen receive TimerUpdateEvent messages; PlayerActivity implements it with a
 * main-thread bus subscriber.
 */
package com.quasatia.soundfm.player;

import com.quasatia.soundfm.events.TimerUpdateEvent;

public interface PlayerActivityInterface {
    void onEvent(TimerUpdateEvent event);
}
