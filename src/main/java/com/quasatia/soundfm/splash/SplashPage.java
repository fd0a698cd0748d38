/*
 * Holds the fixed data for one intro slide: title and description text plus drawable resource IDs
 * for its icon and background, set once by the constructor and read by SplashPagerAdapter.
 */
package com.quasatia.soundfm.splash;

public class SplashPage {

    private String title;
    private String description;
    private int imageId;
    private int backgroundDrawableId;

    public SplashPage(String title, String description, int imageId, int backgroundDrawableId) {
        this.title = title;
        this.description = description;
        this.imageId = imageId;
        this.backgroundDrawableId = backgroundDrawableId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageId() {
        return imageId;
    }

    public int getBackgroundDrawableId() {
        return backgroundDrawableId;
    }
}
