/*
 * Two game categories, OTHERGAMES and MYGAMES, mapped to the codes 0 and 1 through toValue.
 */
package com.telvolor.wallpaper.data.enumtype;

public enum GameType {
    OTHERGAMES(0), MYGAMES(1);

    private int value;

    private GameType(int value) {
        this.value = value;
    }

    public int toValue(){
        return value;
    }
}
