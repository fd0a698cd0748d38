/*
 * Empty event-bus message posted by PlayerActivity's skip button, but only after a play tap on
 * that screen.
 */
package com.quasatia.soundfm.events;

public class SkipEvent {
    public SkipEvent() {
    }
}
