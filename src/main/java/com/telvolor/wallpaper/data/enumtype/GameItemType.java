/*
 * Two row kinds, CONTENT and TITLE, whose toValue returns the integer codes 0 and 1.
 */
package com.telvolor.wallpaper.data.enumtype;

public enum GameItemType {
    CONTENT(0), TITLE(1);

    private int value;

    private GameItemType(int value) {
        this.value = value;
    }

    public int toValue() {
        return value;
    }
}
