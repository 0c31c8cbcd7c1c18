/*
 * Shared base for dialog controllers. The builder fills params and listener, attach() supplies the
 * fragment and context, and the dialog then calls the Controller hooks. initView here fills or
 * hides the title view and wires OK and cancel, both of which go through onDismiss. onDismiss is
 * guarded by a one-way dismissed flag, so subclasses that report a result can tell the first close
 * from later ones.
 */
package shared.ui.widget.dialog.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnero.widget.R;
import com.talnero.widget.dialog.base.SIDialogFragment;

/**
 * Base of the dialog controllers. Holds what the builder gave ({@link #params}, the result
 * {@link #listener}), the dialog it drives and its context. The base view binding shows the title
 * (view V) and wires the buttons: E (OK) marks the dialog {@link #confirmed} and closes it, D
 * (cancel) closes it.
 */
public abstract class BaseController implements Controller {

    /**
     * Receives the dialog's result; its type is the controller's (checked states, a position, an
     * entry, a Boolean for OK/cancel).
     */
    public interface OnResultListener {
        void onResult(Object result);
    }

    /**
     * What a dialog shows, set through the builder. -1 image or check image: none / the default.
     */
    public static class Params {
        public String title;
        /**
         * -1 is the unset value for both image fields.
         */
        public int imageRes = -1;
        public boolean showButton;
        public String buttonText;
        public String[] items;
        public String[] subItems;
        public boolean[] checkedStates;
        public int checkedPosition;
        public int checkImageRes = -1;
    }

    public Context context;
    public SIDialogFragment dialogFragment;
    public Params params;
    public OnResultListener listener;
    /** true once OK (view E) was pressed. */
    public boolean confirmed;
    /**
     * Set once and never reset, so one controller closes its dialog at most once.
     */
    private boolean dismissed;

    /**
     * Must run before onDismiss can close anything; with no fragment, onDismiss only sets the
     * flag.
     */
    public void attach(SIDialogFragment fragment, Context context) {
        this.dialogFragment = fragment;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle arguments) {
    }

    @Override
    public void initView(View rootView) {
        View title = rootView.findViewById(R.id.V);
        // instanceof is also false for null, so a layout without view V skips the title step.
        if (title instanceof TextView) {
            // The title is hidden when params was never set or the title is empty.
            if (params != null && !TextUtils.isEmpty(params.title)) {
                ((TextView) title).setText(params.title);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }
        bindButtons(rootView);
    }

    public void bindButtons(View rootView) {
        View ok = rootView.findViewById(R.id.E);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // confirmed is set before onDismiss so that subclasses reporting in onDismiss
                    // see it. It is never reset, so a later cancel cannot clear it.
                    confirmed = true;
                    onDismiss();
                }
            });
        }
        View cancel = rootView.findViewById(R.id.D);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismiss();
                }
            });
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Skips dismissing while the fragment has no FragmentManager. dismissAllowingStateLoss
        // lets the dialog close even after the activity has saved its state.
        if (dialogFragment != null && dialogFragment.getFragmentManager() != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so BACK falls through to the dialog's own cancel.
        return false;
    }
}
