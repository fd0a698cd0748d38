/*
 * Empty event-bus message posted by the notice's pause button and by PlayerActivity's play button.
 */
package com.quasatia.soundfm.events;

public class PauseEvent {
    public PauseEvent() {
    }
}
