/*
 * Shows a message dialog whose texts and listener are set through chained setters before it is
 * shown. onCreate sets the layout, finds the views, applies the stored texts and wires the
 * buttons. show() applies the texts again, so setters called between shows take effect on the next
 * show. The confirm button only reports to the listener and leaves dismissal to it, while the
 * cancel button notifies and dismisses.
 */
package app.garrerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvolor.wallpaper.R;

public class MessageDialog extends Dialog {
    public String message;
    public String cancelText;
    public String confirmText;
    public String title;
    public Button cancelButton;
    public Button confirmButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * When true, the cancel button is hidden on the next updateViews. The back key can still
     * cancel the dialog, since only outside taps are disabled.
     */
    public boolean hideCancel = false;
    public DialogListener listener;

    public MessageDialog(Context context) {
        super(context, R.style.FwDialogTheme);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public MessageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garrerel_message_dialog);
        setCanceledOnTouchOutside(false);
        bindViews();
        updateViews();
        bindClickListeners();
    }

    public final void bindClickListeners() {
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    public final void bindViews() {
        cancelButton = (Button) this.findViewById(R.id.cancel);
        confirmButton = (Button) this.findViewById(R.id.confirm);
        titleView = (TextView) this.findViewById(R.id.title);
        messageView = (TextView) this.findViewById(R.id.message);
    }

    /**
     * A null or empty title hides the title view, and an empty message keeps whatever text the
     * layout already has. Empty button texts fall back to Confirm and Cancel.
     */
    public final void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setText("Confirm");
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText("Cancel");
        }
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // On the first call, super.show() creates the dialog, so the views are already bound when
        // updateViews reads them.
        super.show();
        updateViews();
    }

    /**
     * With no listener set, tapping cancel does nothing, not even dismiss.
     */
    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onCancel();
            dismiss();
        }
    }

    /**
     * The dialog is passed to onConfirm so the listener decides whether to dismiss it. Without a
     * listener, the tap has no effect.
     */
    private void onConfirmClicked(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public interface DialogListener {
        void onConfirm(MessageDialog dialog);

        void onCancel();
    }
}
