// Stand-in for the push SDK (sdk.push), which no registry serves. There is no push service here:
// a push "arrives" through onMessageReceived (what the SDK's receiver does on a real device), and
// parsePush hands the pending message of an intent event to CommandManager, as the SDK does when
// the app asks it to parse the push that started it.
package sdk.push;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import sdk.push.command.CommandManager;
import sdk.push.settings.PushSettings;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile PushSettings settings = new PushSettings();
    /** intent event -> {cmdId, extra} of the last message received for it and not yet parsed. */
    private final Map<Integer, String[]> pending = new LinkedHashMap<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setSettings(PushSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public PushSettings getSettings() {
        return settings;
    }

    /** A push message received for intentEvent; kept until parsePush asks for it. */
    public synchronized void onMessageReceived(String cmdId, int intentEvent, String extra) {
        pending.put(intentEvent, new String[]{cmdId, extra});
    }

    /**
     * Delivers the pending message of intentEvent to the command handlers; nothing happens when
     * none is pending.
     */
    public void parsePush(Context context, int intentEvent) {
        String[] message;
        synchronized (this) {
            message = pending.remove(intentEvent);
        }
        if (message != null) {
            CommandManager.handleCommand(context, message[0], intentEvent, message[1], false);
        }
    }
}
