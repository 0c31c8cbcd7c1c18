/*
 * Shows a progress dialog that cannot be cancelled, has no title and uses a translucent theme,
 * with an optional message line. Both showProgressDialog methods store the message in the argument
 * bundle under EXTRA_MSG and show the fragment under the given tag. onCreate reads the message
 * back into mMessage, and onCreateView then shows or hides the message view depending on whether
 * that text is empty. Because the text travels in the fragment arguments rather than in a field
 * set by the caller, it survives the fragment being recreated.
 */
package com.talnero.widget.dialog.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talnero.widget.R;
import com.talnero.widget.dialog.base.BaseActionDialogFragment;

public class CommonProgressCustomDialogFragment extends BaseActionDialogFragment {

    private String mMessage;
    private TextView mMessageView;
    private static final String TAG = "CommonProgressCustomDialogFragment";
    public static final String EXTRA_MSG = "msg";

    public CommonProgressCustomDialogFragment() {
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.n, container, false);
        mMessageView = (TextView)view.findViewById(R.id.O);
        // A null or empty message hides the view with GONE so it takes no space; the two-argument
        // overload always takes this branch.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessage);
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setCouldCancel(false);
        Bundle arguments = getArguments();
        // Reset first so that a missing bundle or a missing key leaves the message null, which
        // onCreateView treats as no message.
        mMessage = null;
        if (arguments != null) {
            mMessage = arguments.getString(EXTRA_MSG);
        }
        // setStyle only takes effect before the dialog is built, and onCreate runs before that
        // happens.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    public static CommonProgressCustomDialogFragment showProgressDialog(FragmentActivity activity, String tag) {
        // Delegates with a null message, so only the progress view is shown.
        return showProgressDialog(activity, tag, null);
    }

    public static CommonProgressCustomDialogFragment showProgressDialog(FragmentActivity activity, String tag, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MSG, msg);
        CommonProgressCustomDialogFragment dialog = new CommonProgressCustomDialogFragment();
        dialog.setArguments(bundle);
        // The returned instance is the one being shown, so the caller can keep it to dismiss the
        // dialog later.
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }
}
