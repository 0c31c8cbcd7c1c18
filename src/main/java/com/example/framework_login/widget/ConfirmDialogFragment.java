/*
 * Shows a confirmation dialog whose title, message, buttons, optional checkbox and button colour
 * all come from a DialogParams value. onCreate takes that value from the fragment arguments when
 * there are any; otherwise the value given to setDialogParams is used. onCreateView inflates the
 * layout and fills it through updateView. Either button dismisses the dialog, passes the checkbox
 * state to onCheck, and then calls onOk or onCancel. mDialogParams must be non-null by
 * onCreateView, because every update step reads it without a null check.
 */
package com.example.framework_login.widget;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.framework_login.R;
import com.example.framework_login.common.DialogParams;
import com.example.framework_login.ui.BaseDialogFragment;

import framework.common.lib.image.util.ImageUtil;

public class ConfirmDialogFragment extends BaseDialogFragment {
    private TextView mOK;
    private TextView mCancel;

    /**
     * In onCreate, tryParseDialogParams replaces this whenever the fragment has arguments. A value
     * set beforehand is kept only when there are none.
     */
    public DialogParams mDialogParams;
    private TextView mMessageView;
    /**
     * Starts unchecked and flips on each tap of the checkbox row. Its value at the moment a button
     * is pressed goes to onCheck.
     */
    private boolean mCheck = false;

    /**
     * The update methods quietly skip a missing title, message or button view. The checkbox and
     * rich-message stubs, and the colour step in updateView, expect their ids to be in this
     * layout.
     */
    public int getLayoutId() {
        return R.layout.widget_confirm_dialog_fragment;
    }

    private void updateCancelButton(View rootView) {
        View cancelButton = rootView.findViewById(R.id.quit_cancel);
        // A layout without a cancel button is allowed; nothing is set up.
        if (cancelButton == null) {
            return;
        }

        // 非显示取消按钮
        if (!mDialogParams.showCancelBtn) {
            cancelButton.setVisibility(View.GONE);
            return;
        }

        // 设置按钮文案
        if (!TextUtils.isEmpty(mDialogParams.cancelText)) {
            ((TextView) cancelButton).setText(mDialogParams.cancelText);
        }

        // The click goes through onCancelAction, which dismisses the dialog before reporting.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelAction();

            }
        });
    }

    private void updateOkButton(View rootView) {
        View okButton = rootView.findViewById(R.id.quit_ok);
        if (okButton == null) {
            return;
        }

        // 设置按钮文案
        if (!TextUtils.isEmpty(mDialogParams.okText)) {
            ((TextView) okButton).setText(mDialogParams.okText);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOKAction();
            }
        });
    }

    /**
     * Empty hook that receives the checkbox state just before onOk or onCancel. Override it to
     * read the user's choice.
     */
    public void onCheck(boolean checked) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tryParseDialogParams();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The view is filled in before it is returned, so every update step runs on a view tree
        // that is not yet attached.
        updateView(view);
        return view;
    }

    /**
     * Order is dismiss, then onCheck with the current state, then onOk. onCancelAction follows the
     * same order with onCancel.
     */
    public void onOKAction() {
        dismiss();
        onCheck(mCheck);
        onOk();
    }

    public void onCancelAction() {
        dismiss();
        onCheck(mCheck);
        onCancel();

    }

    /**
     * Html.fromHtml treats a plain newline as whitespace, so each "\n" becomes "<br>" first. For
     * example, "a\nb" becomes "a<br>b" and shows on two lines.
     */
    public String replaceLineBreak(String text) {
        return text.replaceAll("\n", "<br>");
    }

    public void setDialogParams(DialogParams dialogParams) {
        this.mDialogParams = dialogParams;
    }

    /**
     * Without arguments, mDialogParams keeps whatever setDialogParams stored, which may be null.
     */
    public void tryParseDialogParams() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mDialogParams = DialogParams.parseArguments(bundle);
    }

    public void updateButtonView(View rootView) {
        updateOkButton(rootView);
        updateCancelButton(rootView);
    }

    /**
     * The stub is inflated only when showCheckBox is set. A ViewStub can be inflated once, so this
     * must run at most once per view tree.
     */
    public void updateCheckBoxView(View rootView) {
        if (!mDialogParams.showCheckBox) {
            return;
        }
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.checkbox_view_stub);
        final View checkboxView = stub.inflate();
        final ImageView checkboxImg = (ImageView) checkboxView.findViewById(R.id.checkbox);

        // -1 keeps the image the layout already has.
        if (mDialogParams.checkboxImgRes != -1) {
            ImageUtil.setImageRes(checkboxImg, mDialogParams.checkboxImgRes);
        }
        final TextView checkinfo = (TextView) checkboxView.findViewById(R.id.checkinfo);
        if (!TextUtils.isEmpty(mDialogParams.checkboxInfo)) {
            checkinfo.setText(mDialogParams.checkboxInfo);
        }
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the state. The image's selected state
                // mirrors mCheck.
                mCheck = !mCheck;
                checkboxImg.setSelected(mCheck);
            }
        });
    }

    /**
     * A null msg makes replaceLineBreak throw. The catch leaves the text empty, so the view is
     * hidden, just as for a message that renders to nothing.
     */
    public void updateMessageView(View rootView) {
        View messageView = rootView.findViewById(R.id.msg_view);
        if (messageView == null) {
            return;
        }
        // 支持HTML
        CharSequence text = "";
        try {
            text = Html.fromHtml(replaceLineBreak(mDialogParams.msg));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            ((TextView) messageView).setText(text);
        }
    }

    /**
     * A non-empty richMsg takes priority: the plain message view is hidden and the rich stub is
     * used. mMessageView is assigned only on the plain path.
     */
    public void updateMsgView(View rootView) {
        if (!TextUtils.isEmpty(mDialogParams.richMsg)) {

            updateRichMsgView(rootView);
            return;
        }
        mMessageView = (TextView) rootView.findViewById(R.id.msg_view);

        updateMessageView(rootView);
    }

    private void updateRichMsgView(View rootView) {
        View messageView = rootView.findViewById(R.id.msg_view);
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        ViewStub stub = rootView.findViewById(R.id.rich_msg_view_stub);
        View view = stub.inflate();
        TextView tv = view.findViewById(R.id.rich_msg_view);
        // richMsg is set as stored, without the newline and HTML conversion applied to msg.
        tv.setText(mDialogParams.richMsg);

    }

    /**
     * Runs title and buttons first, then the message, then the checkbox, then the colour.
     */
    public void updateView(View rootView) {
        updateViewInit(rootView);
        updateMsgView(rootView);
        updateCheckBoxView(rootView);

        mOK = (TextView) rootView.findViewById(R.id.quit_ok);
        mCancel = (TextView) rootView.findViewById(R.id.quit_cancel);

        // 0 keeps the layout's colours. Any other value is applied to both buttons, including a
        // hidden cancel button.
        if (mDialogParams.buttonColor != 0) {
            mOK.setTextColor(mDialogParams.buttonColor);
            mCancel.setTextColor(mDialogParams.buttonColor);
        }
    }

    private void updateTitleView(View rootView) {
        View titleView = rootView.findViewById(R.id.title_text);
        if (titleView == null) {
            return;
        }

        // An empty or null title hides the view instead of showing a blank line.
        if (!TextUtils.isEmpty(mDialogParams.title)) {
            ((TextView) titleView).setText(mDialogParams.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void updateViewInit(View rootView) {
        updateTitleView(rootView);
        updateButtonView(rootView);
    }

    /**
     * Still readable after the dialog has been dismissed.
     */
    public final boolean isChecked() {
        return mCheck;
    }
}
