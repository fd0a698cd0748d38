/*
 * Holds the content of one popup page: a title, a description and two button labels as strings,
 * plus a top and a central icon id as ints. The constructor sets all six values, and each one has
 * a plain getter and setter with no checks, so any string may be null.
 */
package com.quasatia.soundfm.popups;

public class PopupPage {

    private String title;
    private int topIconId;
    private int centralIconId;
    private String desc;
    /**
     * The two button texts are kept apart so that each page can word its accept and decline
     * actions differently.
     */
    private String buttonOkMsg;
    private String buttonNoMsg;

    public PopupPage(String title, int topIconId, int centralIconId, String desc, String buttonOkMsg, String buttonNoMsg) {
        this.title = title;
        this.topIconId = topIconId;
        this.centralIconId = centralIconId;
        this.desc = desc;
        this.buttonOkMsg = buttonOkMsg;
        this.buttonNoMsg = buttonNoMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopIconId() {
        return topIconId;
    }

    public void setTopIconId(int topIconId) {
        this.topIconId = topIconId;
    }

    public int getCentralIconId() {
        return centralIconId;
    }

    public void setCentralIconId(int centralIconId) {
        this.centralIconId = centralIconId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonOkMsg() {
        return buttonOkMsg;
    }

    public void setButtonOkMsg(String buttonOkMsg) {
        this.buttonOkMsg = buttonOkMsg;
    }

    public String getButtonNoMsg() {
        return buttonNoMsg;
    }

    public void setButtonNoMsg(String buttonNoMsg) {
        this.buttonNoMsg = buttonNoMsg;
    }
}
