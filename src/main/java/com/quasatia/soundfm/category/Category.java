package com.quasatia.soundfm.category;

/**
 * One category: background and icon drawable ids and title string id.
 */
public class Category {
    private int backgroundId;
    private int iconId;
    private int titleId;

    public Category(int backgroundId, int iconId, int titleId) {
        this.backgroundId = backgroundId;
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }
}
