package com.fenrarex.musicstation.model;

/**
 * One line of the home screen's scrolling notice bar.
 */
public class NotifyItem {

    private final int type;
    private final String text;

    public NotifyItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
