/*
 * Event-bus message carrying a category id; the notice's play receiver sends -1 when its intent
 * lacks the id.
 */
package com.quasatia.soundfm.events;

public class PlayEvent {
    private int categoryId;

    public PlayEvent(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
