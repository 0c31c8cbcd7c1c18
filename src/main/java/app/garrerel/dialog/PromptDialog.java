/*
 * Shows a two-button prompt with the default dialog theme and hands both taps to an optional
 * listener. Without a listener, confirm cancels the dialog and the cancel button opens the app
 * settings screen through PermissionHelper.
 */
package app.garrerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvolor.wallpaper.R;

import app.permission.PermissionHelper;

public class PromptDialog extends Dialog {
    public TextView confirmButton;
    public TextView cancelButton;
    public PromptListener listener;
    public Context context;

    /**
     * The context is kept for opening app settings when no listener is set.
     */
    public PromptDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PromptDialog setListener(PromptListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garrerel_prompt_dialog);
        confirmButton = (TextView) this.findViewById(R.id.btnAccess);
        cancelButton = (TextView) this.findViewById(R.id.btnCancel);
        TextView title = (TextView) this.findViewById(R.id.prompt_title);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        // With a listener set, neither button closes the dialog; the listener has to dismiss it.
        if (listener != null) listener.onConfirm(); else cancel();
    }

    private void onCancelClicked(View view) {
        if (listener != null) listener.onCancel(); else PermissionHelper.openAppSettings(context);
    }

    public interface PromptListener {
        void onConfirm();
        void onCancel();
    }
}
