/*
 * Shows a bottom-anchored prompt that counts down three seconds and then continues a download by
 * itself, unless the user taps cancel or continue first. onCreate inflates the layout at full
 * screen width and calls setupViews. setupViews shows the first count, wires both buttons and
 * posts three delayed steps on the continue button. Each timed step checks that the activity is
 * not finishing and that the dialog is still showing, so a tap that dismisses the dialog turns the
 * remaining steps into no-ops. Every exit logs an event, notifies the optional listener and
 * dismisses.
 */
package app.garrerel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.view.Gravity;

import com.telvolor.wallpaper.R;

import app.wallpaper.EventLogger2;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadPromptDialog extends Dialog {

    public final Context context;
    public final String appName;
    public DownloadPromptListener listener;

    public DownloadPromptDialog(Context mContext, String appName) {
        super(mContext, R.style.FwDialogTheme);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.context = mContext;
        this.appName = appName;
    }

    public final void lockDialog() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    // Counts down 3, 2, 1 and then continues on its own
    public final void setupViews() {
        // The context is cast to Activity so that the timed steps can test isFinishing.
        // Constructing this dialog with a context that is not an Activity makes this cast throw.
        Activity activity = (Activity) context;
        ((TextView) findViewById(R.id.tv_download_countdown)).setText(context.getString(R.string.fw_download_countdown, appName, 3));
        ((TextView) findViewById(R.id.tv_download_cancel)).setOnClickListener(view -> onCancelClicked(DownloadPromptDialog.this,view));
        ((TextView) findViewById(R.id.tv_download_continue)).setOnClickListener(view -> onContinueClicked(DownloadPromptDialog.this,view));
        ((TextView) findViewById(R.id.tv_download_continue)).postDelayed(() -> refreshCountdownTwo(activity, DownloadPromptDialog.this), 1200L);
        ((TextView) findViewById(R.id.tv_download_continue)).postDelayed(() -> refreshCountdownOne(activity, DownloadPromptDialog.this), 2200L);
        ((TextView) findViewById(R.id.tv_download_continue)).postDelayed(() -> onCountdownFinished(activity, DownloadPromptDialog.this), 3200L);
    }

    /**
     * Logs the cancel event before notifying the listener, then dismisses. After the dismiss,
     * isShowing is false, so the pending countdown steps do nothing.
     */
    public static final void onCancelClicked(DownloadPromptDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        EventLogger2.logEvent("/wallpaper/pop_up/3s_download/cc");
        DownloadPromptListener downloadPromptListener = dialog.listener;
        if (null != downloadPromptListener) downloadPromptListener.onCancel();
        dialog.dismiss();
    }

    /**
     * A manual continue is logged under a different path than the timed continue in
     * onCountdownFinished, so the two can be told apart.
     */
    public static final void onContinueClicked(DownloadPromptDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        EventLogger2.logEvent("/wallpaper/pop_up/3s_download/ctn");
        DownloadPromptListener downloadPromptListener = dialog.listener;
        if (null != downloadPromptListener) downloadPromptListener.onContinue();
        dialog.dismiss();
    }

    /**
     * Updates the text only while the dialog is up; after a dismiss, or while the activity
     * finishes, it does nothing.
     */
    public static final void refreshCountdownTwo(Activity activity, DownloadPromptDialog dialog) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (!activity.isFinishing() && dialog.isShowing()) {
            ((TextView) dialog.findViewById(R.id.tv_download_countdown)).setText(dialog.context.getString(R.string.fw_download_countdown, dialog.appName, 2));
        }
    }

    /**
     * Same guard as refreshCountdownTwo, with 1 as the count.
     */
    public static final void refreshCountdownOne(Activity activity, DownloadPromptDialog dialog) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (!activity.isFinishing() && dialog.isShowing()) {
            ((TextView) dialog.findViewById(R.id.tv_download_countdown)).setText(dialog.context.getString(R.string.fw_download_countdown, dialog.appName, 1));
        }
    }

    /**
     * The timed continue runs the same listener callback as the continue button, but it logs a
     * result instead of a click event. It only acts if neither button was tapped first.
     */
    public static final void onCountdownFinished(Activity activity, DownloadPromptDialog dialog) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (!activity.isFinishing() && dialog.isShowing()) {
            EventLogger2.logResult("/wallpaper/pop_up/3s_download", "result_content");
            DownloadPromptListener downloadPromptListener = dialog.listener;
            if (null != downloadPromptListener) downloadPromptListener.onContinue();
            dialog.dismiss();
        }
    }

    public final DownloadPromptDialog setListener(DownloadPromptListener onClickBtListener) {
        Intrinsics.checkNotNullParameter(onClickBtListener, "onClickBtListener");
        this.listener = onClickBtListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogContent = LayoutInflater.from(this.context).inflate(R.layout.garrerel_download_prompt_dialog, null, false);
        setContentView(dialogContent);
        dialogContent.getLayoutParams().width = this.context.getResources().getDisplayMetrics().widthPixels;
        Window window = getWindow();
        // Unlike ConfirmDialog, this window sits at the bottom of the screen; the slide animation
        // is the same.
        if (null != window) window.setGravity(Gravity.BOTTOM);
        Window window2 = getWindow();
        if (null != window2) window2.setWindowAnimations(R.style.FwDialogSlideAnimation);
        lockDialog();
        setupViews();
    }

    /**
     * onContinue fires either on the continue tap or when the countdown ends; onCancel fires only
     * on the cancel tap.
     */
    public interface DownloadPromptListener {
        void onContinue();
        void onCancel();
    }
}
