/*
 * Dialog base that builds its content view in the constructor through the subclass's
 * createContentView, removes decor padding and sizes the window to full width and wrapped height.
 * show attaches that view each time and makes a tap on it dismiss the dialog when cancelable.
 */
package app.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.common.ViewUtil;

public abstract class BaseDialog extends Dialog {
    public View contentView;
    public boolean cancelable = true;
    public final Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Runs before the subclass constructor body, so implementations can rely on context but
        // not on fields their own constructors set.
        createContentView();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);

        this.cancelable = flag;
    }

    public abstract void createContentView();

    @Override
    public void show() {
        // A View can have only one parent, so repeated shows detach it first.
        ViewUtil.removeFromParent(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        setContentView(contentView);
        super.show();
    }
}
