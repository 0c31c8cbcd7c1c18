/*
 * Builds an AlertDialog on the first show() and reuses it afterward. The positive button runs the
 * close callback and the negative button runs the continue callback. The button lambdas read the
 * listener fields at click time, so listeners set after show() still take effect. isShowing
 * returns false, and dismiss and cancel do nothing, until show() has created the dialog.
 */
package core.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks before a rewarded video is closed early: closing now gives up the reward, continuing
 * returns to the video.
 */
public class RewardCloseDialog {
    private final Context context;
    private Runnable onClose;
    private Runnable onContinue;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public RewardCloseDialog(Context context) {
        this.context = context;
    }

    public void setOnCloseListener(Runnable onClose) {
        this.onClose = onClose;
    }

    public void setOnContinueListener(Runnable onContinue) {
        this.onContinue = onContinue;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Applies the flag to a dialog that already exists; otherwise show() applies it when it
        // creates the dialog.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void show() {
        if (dialog == null) {
            // The dialog is built only once, so the message and button texts are read from
            // resources at this point and stay fixed for later shows.
            dialog = new AlertDialog.Builder(context)
                    .setMessage(context.getString(com.brivatix.R.string.san_reward_close_message))
                    .setPositiveButton(context.getString(com.brivatix.R.string.san_reward_close), (d, which) -> {
                        // With a listener left null, the button only closes the dialog, which
                        // AlertDialog does after any button click.
                        if (onClose != null) {
                            onClose.run();
                        }
                    })
                    .setNegativeButton(context.getString(com.brivatix.R.string.san_reward_continue), (d, which) -> {
                        if (onContinue != null) {
                            onContinue.run();
                        }
                    })
                    .create();
            dialog.setCancelable(cancelable);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
