/*
 * Shows a full-width, centred confirmation dialog with a title, a message and up to two buttons,
 * and reports the tapped button to an optional listener. The constructor only stores the texts.
 * onCreate inflates the layout, sizes and positions the window, locks the dialog and then calls
 * setupViews, which fills the views and wires both buttons. Each button handler notifies the
 * listener, if one was set with setListener, and then dismisses the dialog, so the listener runs
 * while the dialog is still showing.
 */
package app.garrerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.view.Gravity;

import com.telvolor.wallpaper.R;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends Dialog {
    public final Context context;
    public final String title;
    public final String content;
    public final String cancelText;
    public final String confirmText;
    public ConfirmDialogListener listener;

    /**
     * All four strings must be non-null, or the null check throws. Pass an empty string to hide a
     * button, since setupViews treats empty text as absent.
     */
    public ConfirmDialog(Context mContext, String titleName, String contentText, String btCancelText, String btConfirmText) {
        super(mContext, R.style.FwDialogTheme);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(titleName, "titleName");
        Intrinsics.checkNotNullParameter(contentText, "contentText");
        Intrinsics.checkNotNullParameter(btCancelText, "btCancelText");
        Intrinsics.checkNotNullParameter(btConfirmText, "btConfirmText");
        this.context = mContext;
        this.title = titleName;
        this.content = contentText;
        this.cancelText = btCancelText;
        this.confirmText = btConfirmText;
    }

    /**
     * Stops both the back key and outside taps from closing the dialog, so it only closes through
     * one of its two buttons.
     */
    public final void lockDialog() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Must run after setContentView, because every findViewById here expects the inflated layout.
     * A hidden button still gets its click listener, but it cannot be tapped.
     */
    public final void setupViews() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(this.title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(this.content);
        if (TextUtils.isEmpty(this.cancelText)) {
            findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_dialog_cancel)).setText(this.cancelText);
        }

        if (TextUtils.isEmpty(this.confirmText)) {
            findViewById(R.id.tv_dialog_confirm).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_dialog_confirm)).setText(this.confirmText);
        }
        ((TextView) findViewById(R.id.tv_dialog_cancel)).setOnClickListener(view -> onCancelClicked(ConfirmDialog.this,view));
        ((TextView) findViewById(R.id.tv_dialog_confirm)).setOnClickListener(view -> onConfirmClicked(ConfirmDialog.this,view));
    }

    /**
     * A missing listener is allowed; the dialog is then simply dismissed.
     */
    public static final void onCancelClicked(ConfirmDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        ConfirmDialogListener confirmDialogListener = dialog.listener;
        if (null != confirmDialogListener) confirmDialogListener.onCancel();
        dialog.dismiss();
    }

    public static final void onConfirmClicked(ConfirmDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        ConfirmDialogListener confirmDialogListener = dialog.listener;
        if (null != confirmDialogListener) confirmDialogListener.onConfirm();
        dialog.dismiss();
    }

    /**
     * Returns this so the call can be chained onto the constructor before show().
     */
    public final ConfirmDialog setListener(ConfirmDialogListener onClickBtListener) {
        Intrinsics.checkNotNullParameter(onClickBtListener, "onClickBtListener");
        this.listener = onClickBtListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogContent = LayoutInflater.from(this.context).inflate(R.layout.garrerel_confirm_dialog, null, false);
        setContentView(dialogContent);
        // Setting the width after setContentView makes the content span the full screen width in
        // pixels, e.g. 1080 on a 1080-pixel-wide display.
        dialogContent.getLayoutParams().width = this.context.getResources().getDisplayMetrics().widthPixels;
        Window window = getWindow();
        if (null != window) window.setGravity(Gravity.CENTER);
        Window window2 = getWindow();
        if (null != window2) window2.setWindowAnimations(R.style.FwDialogSlideAnimation);
        // Locking and filling the views come last, once the window is configured.
        lockDialog();
        setupViews();
    }

    public interface ConfirmDialogListener {
        void onConfirm();
        void onCancel();
    }
}
