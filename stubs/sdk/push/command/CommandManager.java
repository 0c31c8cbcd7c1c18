// Stand-in for the push SDK (sdk.push), which no registry serves: hands each received command to
// the registered handlers in registration order until one consumes it, then tells the listener.
package sdk.push.command;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {
    private static final String TAG = "PushCommand";

    private static final List<CommandHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static volatile CommandListener sListener;

    /** A handler registered twice is kept once. */
    public static void registerHandler(CommandHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void setListener(CommandListener listener) {
        sListener = listener;
    }

    /** Delivers a command; true when a handler consumed it. */
    public static boolean handleCommand(Context context, String cmdId, int intentEvent, String extra, boolean isMNC) {
        boolean handled = false;
        for (CommandHandler handler : HANDLERS) {
            try {
                if (handler.onCommand(context, cmdId, intentEvent, extra, isMNC)) {
                    handled = true;
                    break;
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "handler failed on " + cmdId, e);
            }
        }
        notifyListener(cmdId, intentEvent, handled);
        return handled;
    }

    /** Delivers a command that carries a URL; true when a handler consumed it. */
    public static boolean handleUrlCommand(Context context, String url, int intentEvent, String extra, boolean isMNC,
                                           String from) {
        boolean handled = false;
        for (CommandHandler handler : HANDLERS) {
            try {
                if (handler.onUrlCommand(context, url, intentEvent, extra, isMNC, from)) {
                    handled = true;
                    break;
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "handler failed on " + url, e);
            }
        }
        notifyListener(url, intentEvent, handled);
        return handled;
    }

    private static void notifyListener(String cmdId, int intentEvent, boolean handled) {
        CommandListener listener = sListener;
        if (listener != null) {
            listener.onCommandHandled(cmdId, intentEvent, handled);
        }
    }
}
