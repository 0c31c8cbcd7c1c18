/*
 * Four update modes whose codes start at 1, not 0: ONCE 1, DAY 2, EVERY 3 and NONE 4, returned by
 * toValue.
 */
package com.telvolor.wallpaper.data.enumtype;

public enum UpdateType {
    ONCE(1), DAY(2), EVERY(3), NONE(4);

    private int value;

    private UpdateType(int value) {
        this.value = value;
    }

    public int toValue(){
        return value;
    }
}
