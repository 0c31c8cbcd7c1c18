/*
 * Receives Android Messages; MainThreadHandler forwards each message it handles here.
 */
package app.player;

import android.os.Message;

public interface MessageListener {
    void handleMessage(Message msg);
}
