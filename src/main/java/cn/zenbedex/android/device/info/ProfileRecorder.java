/*
 * Process-wide singleton. Each call to saveProfile stores the current wall-clock milliseconds, as
 * decimal text, in the SDK preferences under last_profile_time; a null context records nothing.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.net.util.Modules;

/**
 * Remembers when the server last accepted a profile.
 */
public final class ProfileRecorder {

    static final String KEY_LAST_PROFILE = "last_profile_time";

    private static final ProfileRecorder INSTANCE = new ProfileRecorder();

    private ProfileRecorder() {
    }

    public static ProfileRecorder getInstance() {
        return INSTANCE;
    }

    public void saveProfile(Context context) {
        if (context == null) {
            return;
        }
        Modules.put(context, KEY_LAST_PROFILE, String.valueOf(System.currentTimeMillis()));
    }
}
