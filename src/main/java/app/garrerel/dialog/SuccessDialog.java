/*
 * Shows a success dialog whose confirm view runs a caller-supplied click listener.
 * setConfirmListener has to be called before the dialog is first shown. onCreate runs bindViews,
 * which throws an UninitializedPropertyAccessException when no listener was set. When the window
 * gains focus with a zero-sized decor view, a new layout pass is requested.
 */
package app.garrerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvolor.wallpaper.R;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessDialog extends Dialog {

    public TextView successView;
    public View.OnClickListener confirmListener;

    public final void bindViews() {
        View findViewById = findViewById(R.id.confirmSucess);
        // Fails at once if the layout lacks the confirm view, since this check throws on a null
        // result.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.confirmSucess)");
        successView = (TextView) findViewById;
        TextView textView = successView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmSucess");
            throw null;
        } else {
            View.OnClickListener onClickListener = confirmListener;
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("confirmListener");
                throw null;
            }
        }
    }

    /**
     * Setting the listener after onCreate leaves the view unchanged, because bindViews attaches
     * the listener only once.
     */
    public final void setConfirmListener(View.OnClickListener confirmListener) {
        Intrinsics.checkNotNullParameter(confirmListener, "confirmListener");
        this.confirmListener = confirmListener;
    }

    public SuccessDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garrerel_success_dialog);
        bindViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window w = getWindow();
        if (hasFocus && w != null) {
            View decorView = w.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.getDecorView()");
            // A zero height or width means the window has not been laid out yet. Requesting a
            // layout gives it a real size once it has focus.
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                decorView.requestLayout();
            }
        }
    }
}
