/*
 * Lets an activity receive CustomToastEvent messages; PlayerActivity implements it with an
 * event-bus subscriber.
 */
package com.quasatia.soundfm.events;

public interface ToastInterface {
    void onEvent(CustomToastEvent event);
}
