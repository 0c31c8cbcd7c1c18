/*
 * Keeps the message text and, once initView has found the message view, copies later setMessage
 * calls into it. Its onDismiss reads isDismissed before the base sets the flag, so the listener
 * runs only on the first close, with confirmed as the result.
 */
package shared.ui.widget.dialog.message;

import android.view.View;
import android.widget.TextView;

import com.talnero.widget.R;

import shared.ui.widget.dialog.core.BaseController;

/**
 * Controller of a title/message dialog with OK (E) and cancel (D). The message can be changed while
 * the dialog shows. When it closes the listener gets Boolean.TRUE if OK was pressed, else FALSE.
 */
public class MessageController extends BaseController {

    private String message;
    private TextView messageView;

    public void setMessage(String message) {
        this.message = message;
        // Before initView the text is only stored, and initView applies it.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_message_dialog;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        messageView = rootView.findViewById(R.id.widget_dialog_message);
        messageView.setText(message);
    }

    @Override
    public void onDismiss() {
        // Must be read before super.onDismiss, which sets the dismissed flag.
        boolean first = !isDismissed();
        super.onDismiss();
        if (first && listener != null) {
            // confirmed autoboxes to Boolean.TRUE or Boolean.FALSE.
            listener.onResult(confirmed);
        }
    }
}
