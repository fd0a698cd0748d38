/*
 * Carries a time value and the category it belongs to; PlayerActivity formats the time with
 * Utils.msToHumanReadableTime only when the category matches its own.
 */
package com.quasatia.soundfm.events;

public class TimerUpdateEvent {
    private long time;
    private int categoryId;

    public TimerUpdateEvent(long time, int categoryId) {
        this.time = time;
        this.categoryId = categoryId;
    }

    public long getTime() {
        return time;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
