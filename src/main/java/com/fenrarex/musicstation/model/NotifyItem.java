package com.fenrarex.musicstation.model;

/**
 * One line of the home screen's scrolling notice bar.
 */
public class NotifyItem {

    private final String text;

    public NotifyItem(int type, String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
