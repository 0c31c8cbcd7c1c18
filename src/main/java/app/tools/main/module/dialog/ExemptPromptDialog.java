/*
 * Shows a dialog whose message is filled from the exempt_prompt_message string with the VIP day
 * count from VipExemptManager. Its ok button dismisses it.
 */
package app.tools.main.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvolor.wallpaper.R;

import app.ad.dialog.VipExemptManager;

/**
 * Tells how the ad exemption works: installing and opening a recommended app gives the VIP days
 * without ads. "Got it" closes it.
 */
public class ExemptPromptDialog extends Dialog {

    public ExemptPromptDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exempt_prompt);
        TextView message = findViewById(R.id.exempt_prompt_message);
        // The day count is read when onCreate runs, which is the first time the dialog is shown. A
        // change to the count after that does not update the text while the dialog exists.
        message.setText(getContext().getString(R.string.exempt_prompt_message, VipExemptManager.getVipDays()));
        findViewById(R.id.exempt_prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
