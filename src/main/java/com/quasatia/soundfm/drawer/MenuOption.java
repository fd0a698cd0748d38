package com.quasatia.soundfm.drawer;

/**
 * One drawer row: icon drawable id (-1 for none) and title string id.
 */
public class MenuOption {
    private int iconId;
    private int titleId;

    public MenuOption(int iconId, int titleId) {
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }
}
