/*
 * Confirmation dialog with an optional title, two message lines, OK and cancel buttons, a
 * toggleable check row and two text fields for a key and a value. Texts and button colours come
 * from the arguments bundle in onCreate. Mode, check row and listener come from setters, which
 * must run before onCreateView because it reads them once. OK passes the key and value to the
 * listener only when both are filled, and does not close the dialog. Cancel closes the dialog and
 * notifies the listener, as does cancelling through the dialog itself. Both buttons first pass the
 * check state to the overridable onCheck hook.
 */
package com.telvolor.common.config;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolor.common.R;
import com.talnero.widget.dialog.base.BaseDialogFragment;

import app.common.AppContext;

import java.io.Serializable;

public class ConfirmDialogFragment extends BaseDialogFragment {

    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_MSG_2 = "msg_2";
    public static final String EXTRA_BTN_OK_TEXT = "btn1";
    public static final String EXTRA_BTN_CANCEL_TEXT = "btn2";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BTN_IS_OK_GREEN = "isOKGreen";
    public static final String EXTRA_BTN_IS_CANCEL_GREEN = "isCancelGreen";
    public static final String EXTRA_BTN_IS_BIG_CONTENT = "isLargeContentTextSize";
    public static final String EXTRA_USER_CONTENT = "content";
    public static final String EXTRA_USER_NAME = "name";
    public static final String EXTRA_USER_ICON = "icon";
    private Boolean isFullScreen = false;
    /**
     * Read with getSerializable, so the caller must store a Serializable CharSequence, such as a
     * String or SerializableSpannableString.
     */
    private CharSequence mMessage;
    private String mMessage2;
    private TextView mTitleView;

    private TextView mMessageView;
    private TextView mMessageView2;
    private OnDialogClickListener mOnDialogClickListener;
    private View mCheckBox;
    private View mDefaultDialog;
    private Boolean mShowCheckBox = false;
    /**
     * Toggled by tapping the check row and passed to onCheck whenever either button is pressed.
     */
    private Boolean mCheck = false;
    /**
     * Defaults to two buttons when setMode is never called.
     */
    private ConfirmMode mMode = ConfirmMode.TWOBUTTON;
    private TextView mOKButton;
    private TextView mCancelButton;
    private EditText valueEd;
    private EditText keyEd;

    private String mTitle;
    private String mBtnOkText = null;

    private String mBtnCancelText = null;
    private boolean isOkGreen = false;
    private boolean isCancelGreen = false;

    private boolean isLargeContentTextSize = false;
    private String mCheckInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments this returns before setStyle, so the dialog keeps the default style
        // instead of the untitled translucent one.
        if (args == null) {
            return;
        }

        // If the stored value is not a CharSequence, this cast throws.
        mMessage = (CharSequence) args.getSerializable(EXTRA_MSG);

        mMessage2 = args.getString(EXTRA_MSG_2);

        mTitle = args.getString(EXTRA_TITLE);
        mBtnOkText = args.getString(EXTRA_BTN_OK_TEXT);
        mBtnCancelText = args.getString(EXTRA_BTN_CANCEL_TEXT);
        isOkGreen = args.getBoolean(EXTRA_BTN_IS_OK_GREEN, false);
        isCancelGreen = args.getBoolean(EXTRA_BTN_IS_CANCEL_GREEN, false);
        isLargeContentTextSize = args.getBoolean(EXTRA_BTN_IS_BIG_CONTENT, false);

        int style = STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Translucent;
        // Removes the dialog title and uses a translucent window theme for the inflated layout.
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Adds full-screen and keep-screen-on flags to the dialog window only when isFullScreen is
        // true.
        if (isFullScreen) {
            WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            dialog.getWindow().setAttributes(attr);
        }

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_confirm, container, false);
        valueEd = contentView.findViewById(R.id.value_edit);
        keyEd = contentView.findViewById(R.id.key_edit);
        mDefaultDialog = contentView.findViewById(R.id.default_dialog);
        mDefaultDialog.setVisibility(View.VISIBLE);
        mMessageView = (TextView) contentView.findViewById(R.id.message);
        if (isLargeContentTextSize) {
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so no second
            // density scaling happens.
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.large_content_text_size));
        }
        // A null message hides the whole message container, not just the text view.
        if (mMessage != null) {
            mMessageView.setText(mMessage);
        } else {
            contentView.findViewById(R.id.message_container).setVisibility(View.GONE);
            mMessageView.setVisibility(View.GONE);
        }

        mMessageView2 = (TextView) contentView.findViewById(R.id.message2);
        if (mMessage2 != null) {
            mMessageView2.setVisibility(View.VISIBLE);
            mMessageView2.setText(mMessage2);
        } else {
            mMessageView2.setVisibility(View.GONE);
        }

        mTitleView = (TextView) contentView.findViewById(R.id.title);
        if (mTitle != null) {
            mTitleView.setText(mTitle);
        } else {
            mTitleView.setVisibility(View.GONE);

        }

        mOKButton = (TextView) contentView.findViewById(R.id.ok_button);
        mCancelButton = (TextView) contentView.findViewById(R.id.cancel_button);
        if (isOkGreen) {
            // Green text colour for the OK button, used when its argument flag is set.
            mOKButton.setTextColor(Color.parseColor("#42c719"));
        }

        if (isCancelGreen) {
            mCancelButton.setTextColor(Color.parseColor("#42c719"));
        }

        // A null button text keeps whatever text the layout defines. ONEBUTTON also hides cancel,
        // so the only way to close the dialog is the OK path or cancelling the dialog.
        switch (mMode) {
            case ONEBUTTON:
                if (mBtnOkText != null) {
                    mOKButton.setText(mBtnOkText);
                }
                mCancelButton.setVisibility(View.GONE);
                break;
            case TWOBUTTON:
                if (mBtnOkText != null) {
                    mOKButton.setText(mBtnOkText);
                }
                if (mBtnCancelText != null) {
                    mCancelButton.setText(mBtnCancelText);
                }
                break;
        }

        mOKButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onCheck always runs, but the listener is called only when both fields hold text.
                // Example: key "a" and an empty value gives no callback. The dialog stays open
                // here, so the listener or caller must dismiss it.
                onCheck(mCheck);
                if (mOnDialogClickListener != null && valueEd != null && keyEd != null && !TextUtils.isEmpty(valueEd.getText().toString()) && !TextUtils.isEmpty(keyEd.getText().toString())) {
                    mOnDialogClickListener.onConfirm(keyEd.getText().toString(), valueEd.getText().toString());
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss does not route through onCancel below, so pressing cancel notifies the
                // listener only once.
                dismiss();
                onCheck(mCheck);
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onCancel();
                }
            }
        });
        // mCheckInfo is set only by the two-argument setShowCheck; otherwise the layout's own
        // check text stays.
        if (mCheckInfo != null) {
            TextView mCheckInfoView = (TextView) contentView.findViewById(R.id.check_info);
            mCheckInfoView.setText(mCheckInfo);
        }
        View checkView = contentView.findViewById(R.id.check_layout);
        checkView.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        mCheckBox = checkView.findViewById(R.id.check_box);
        checkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state mirrors mCheck so the check box shows the toggle.
                mCheck = !mCheck;
                mCheckBox.setSelected(mCheck);
            }
        });

        return contentView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onCancel();
        }
    }

    /**
     * Empty hook that subclasses override to receive the check state when either button is
     * pressed.
     */
    public void onCheck(boolean check) {

    }

    /**
     * Needs the view to exist, because mMessageView is assigned only in onCreateView. If the
     * initial message was null, the container stays hidden, so the new text is not seen.
     */
    public final void updateMessage(String message) {
        mMessage = message;
        mMessageView.setText(mMessage);
    }

    public final void setMode(ConfirmMode mode) {
        mMode = mode;
    }

    public final void setShowCheck(boolean showCheckBox) {
        mShowCheckBox = showCheckBox;
    }

    public final void setShowCheck(boolean showCheckBox, String info) {
        mShowCheckBox = showCheckBox;
        mCheckInfo = info;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * Lets a styled message go into the arguments bundle under EXTRA_MSG via putSerializable.
     */
    public static class SerializableSpannableString extends SpannableString
            implements Serializable {

        private static final long serialVersionUID = 1L;

        public SerializableSpannableString(CharSequence source) {
            super(source);
        }

        // SpannableString itself is not Serializable, so the text is written as a plain String;
        // the spans do not outlive a saved and restored state.
        private Object writeReplace() {
            return toString();
        }
    }

    public enum ConfirmMode {
        ONEBUTTON, TWOBUTTON
    }

    /**
     * onConfirm receives the key field first and the value field second, both non-empty.
     */
    public interface OnDialogClickListener {
        void onConfirm(String keyText, String valueText);

        void onCancel();
    }
}
