/*
 * A singleton that routes push commands to app callbacks. registerCommand fills a concurrent map
 * from command name to callback, and init registers one CommandHandler with CommandManager. That
 * handler looks up each delivered command id in the map. Registration can happen before or after
 * init, because the lookup happens per command. Unknown ids and all URL commands return false,
 * which reports them as not handled.
 */
package framework.base.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.push.command.CommandHandler;
import sdk.push.command.CommandManager;

/**
 * The app's named push commands. registerCommand ties a command name to a callback; once init has
 * run, a command of that name that the push SDK delivers goes to its callback with its payload.
 */
public class PushManager {

    /**
     * Called with the payload of a command received under the name it was registered for.
     */
    public interface CommandCallback {
        void onCommand(Context context, String command);
    }

    private static final PushManager INSTANCE = new PushManager();

    private final Map<String, CommandCallback> commands = new ConcurrentHashMap<>();
    private volatile boolean initialized;

    private final CommandHandler handler = new CommandHandler() {
        @Override
        public boolean onCommand(Context context, String cmdId, int intentEvent, String extra, boolean isMNC) {
            // ConcurrentHashMap.get throws on a null key, so a null id is treated as unregistered
            // before the lookup.
            CommandCallback callback = cmdId == null ? null : commands.get(cmdId);
            if (callback == null) {
                return false;
            }
            // Only the extra string reaches the callback; intentEvent and isMNC are not passed on.
            callback.onCommand(context, extra);
            return true;
        }

        @Override
        public boolean onUrlCommand(Context context, String url, int intentEvent, String extra, boolean isMNC,
                                    String from) {
            return false;
        }
    };

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts taking the push SDK's commands; later calls do nothing.
     */
    public synchronized void init(Context context) {
        // Because init is synchronized and sets the flag before registering, repeated or
        // concurrent calls register the handler only once.
        if (initialized) {
            return;
        }
        initialized = true;
        CommandManager.registerHandler(handler);
    }

    /**
     * A second callback for the same name replaces the first.
     */
    public void registerCommand(String name, CommandCallback callback) {
        // Empty names and null callbacks are ignored without notice, which also keeps nulls out of
        // the ConcurrentHashMap, since it rejects them.
        if (TextUtils.isEmpty(name) || callback == null) {
            return;
        }
        commands.put(name, callback);
    }
}
