/*
 * Empty event-bus message posted when the player notice is dismissed or when a timer update
 * arrives for another category.
 */
package com.quasatia.soundfm.events;

public class StopEvent {
    public StopEvent() {
    }
}
