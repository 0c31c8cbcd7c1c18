/*
 * Orientation choices, each carrying the matching ActivityInfo screen-orientation constant; NONE
 * carries -1, which matches neither of those.
 */
package app.mraid;

import android.content.pm.ActivityInfo;

public enum Orientation {

    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    NONE(-1);

    public final int mValue;

    private Orientation(final int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
