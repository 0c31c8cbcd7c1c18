/*
 * Implements the push SDK's callback only by logging: for cmdId "c1", event 3 and handled false it
 * writes "command c1 event 3 not handled".
 */
package app.notify.push;

import android.util.Log;

import sdk.push.command.CommandListener;

/**
 * The app's listener on the push SDK's commands: writes how each ended to the log.
 */
public class PushListener implements CommandListener {
    private static final String TAG = "PushListener";

    @Override
    public void onCommandHandled(String cmdId, int intentEvent, boolean handled) {
        Log.d(TAG, "command " + cmdId + " event " + intentEvent + (handled ? " handled" : " not handled"));
    }
}
