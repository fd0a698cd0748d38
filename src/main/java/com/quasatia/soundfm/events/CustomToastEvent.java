/*
 * Carries a message string on the event bus for a subscriber to show as a custom toast.
 */
package com.quasatia.soundfm.events;

public class CustomToastEvent {

    private String msg;

    public CustomToastEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
