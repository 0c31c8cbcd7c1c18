/*
 * Shows an app update prompt whose note text and mandatory flag come from remote config. The
 * constructor installs default listeners: close cancels, and update opens the store page for this
 * package. onCreate makes the window background transparent, sets the layout and calls bindViews.
 * When the mandatory flag is true, the close button is hidden and the back key cannot cancel, so
 * the update button is the only action left.
 */
package app.garrerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvolor.wallpaper.R;

import app.config2.RemoteConfigController;

import app.notify.timer.AppLauncher;

public class UpdateDialog extends Dialog {
    public boolean mandatoryUpdate = false;
    public TextView updateButton;
    public TextView noteView;
    public ImageView closeButton;
    /**
     * These public listeners may be replaced before onCreate; bindViews attaches whatever is set
     * at that time.
     */
    public android.view.View.OnClickListener updateListener;
    public android.view.View.OnClickListener closeListener;
    public Context context;

    public UpdateDialog(@NonNull Context context) {
        super(context);
        // The anonymous listeners read this.context only on click, and by then the constructor has
        // assigned it.
        closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        };
        updateListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLauncher.openMarket(
                        UpdateDialog.this.context,
                        null,
                        UpdateDialog.this.context.getPackageName());
            }
        };
        this.context = context;
    }

    public void bindViews() {
        noteView = (TextView) this.findViewById(R.id.update_note);
        closeButton = (ImageView) this.findViewById(R.id.update_close);
        updateButton = (TextView) this.findViewById(R.id.btn_update);
        this.closeButton.setOnClickListener(this.closeListener);
        this.updateButton.setOnClickListener(updateListener);

        // Read on each bindViews call, that is, once per onCreate.
        this.mandatoryUpdate = RemoteConfigController.getBoolean("wall_paper_update_mandatory");
        if (this.mandatoryUpdate) {
            this.closeButton.setVisibility(View.GONE);
            this.setCancelable(false);
        }
        bindNoteText();
    }

    public final void bindNoteText() {
        this.noteView.setText(RemoteConfigController.getString("wall_paper_latest_update_note"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the layout's own shapes show.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.garrerel_update_dialog);
        bindViews();
    }
}
