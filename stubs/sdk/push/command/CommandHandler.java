// Stand-in for the push SDK (sdk.push), which no registry serves: a handler of push commands,
// registered with CommandManager.registerHandler. Returning true consumes the command.
package sdk.push.command;

import android.content.Context;

public interface CommandHandler {

    /**
     * @param cmdId       the command's name
     * @param intentEvent what the command asks for (1: open a deep link, 60: open a notification)
     * @param extra       the command's payload
     * @param isMNC       whether it came through the SDK's own channel
     */
    boolean onCommand(Context context, String cmdId, int intentEvent, String extra, boolean isMNC);

    /**
     * A command that carries a URL; from names where it was received.
     */
    boolean onUrlCommand(Context context, String url, int intentEvent, String extra, boolean isMNC, String from);
}
