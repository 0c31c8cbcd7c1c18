/*
 * Dialog button handler that, on a click of any button, calls NativeCommands.showDialog with the
 * context, message and error listener captured at construction; the dialog and the clicked button
 * index are ignored.
 */
package app.mraid;

import android.content.Context;
import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public final NativeCommands commands;
    public final Context context;
    public final String message;
    public final NativeCommands.ErrorListener listener;

    public DialogClickListener(final NativeCommands commands, final Context context,
                               final String message, final NativeCommands.ErrorListener listener) {
        this.commands = commands;
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        commands.showDialog(context, message, listener);
    }
}
