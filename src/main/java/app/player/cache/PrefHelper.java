/*
 * Only forwards to PreferenceStore's two constructors, so all reading and writing comes from that
 * class.
 */
package app.player.cache;

import android.content.Context;

import lib.util.PreferenceStore;

/**
 * The player's preferences: the app's PreferenceStore, in its default file or a named one.
 */
public class PrefHelper extends PreferenceStore {
    public PrefHelper(Context context) {
        super(context);
    }

    public PrefHelper(Context context, String name) {
        super(context, name);
    }
}
