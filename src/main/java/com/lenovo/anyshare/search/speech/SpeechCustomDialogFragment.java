/*
 * Shows the speech-recognition state as a dialog: a SpeechRecAnimView in the middle, with a status
 * line and a hint line. It is driven from outside through prepare(), ready(), speechBegin(),
 * listening(), end() and error(). Each of those methods returns early until isViewCreated()
 * reports the view exists, so calls made before onViewCreated are dropped rather than queued. The
 * only state kept across calls is mIsPrepared. The first ready() sets it, so later prepare() and
 * ready() calls show R.string.l instead of R.string.m or R.string.n. Tapping outside the content
 * or pressing Back dismisses the dialog.
 */
package com.lenovo.anyshare.search.speech;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnero.frame.R;
import com.talnero.widget.dialog.base.BaseActionDialogFragment;

import app.common.core.AdLogger;

public class SpeechCustomDialogFragment extends BaseActionDialogFragment implements DialogInterface.OnKeyListener {

    private SpeechRecAnimView mSpeechRecAnimView;
    private TextView mStatus;
    private TextView mHint;

    /**
     * Set by the first ready() and never cleared, so it holds across repeated listening cycles of
     * this fragment instance.
     */
    private boolean mIsPrepared = false;
    /**
     * Read only in initView, so setCenterButtonOnClickListener has to be called before the view is
     * created for the centre view and the hint to receive this listener.
     */
    private View.OnClickListener mCenterViewOnClickListener;

    private View.OnClickListener mBackgroundOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speech_custom_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.p);
        frameLayout.setOnClickListener(mBackgroundOnClickListener);

        FrameLayout contentView = view.findViewById(R.id.q);
        // Consumes clicks on the content area so they do not fall through to the background frame,
        // whose listener dismisses the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing,interception event;
            }
        });

        mStatus = view.findViewById(R.id.T);
        mHint = view.findViewById(R.id.S);
        mSpeechRecAnimView = view.findViewById(R.id.Q);
        mSpeechRecAnimView.setOnClickListener(mCenterViewOnClickListener);
        mHint.setOnClickListener(mCenterViewOnClickListener);

        mStatus.setText(R.string.m);
        mSpeechRecAnimView.resetToIdle();
        mHint.setText("");
        // Needs getDialog() to exist by the time onViewCreated runs; Back presses then reach onKey
        // below.
        getDialog().setOnKeyListener(this);
    }

    public void listening(float volume) {
        if (!isViewCreated()) {
            return;
        }
        try {
            mSpeechRecAnimView.setVolumeLevel(volume);
        } catch (Exception e) {
            AdLogger.error("Speech", e);
        }
    }

    public void prepare() {
        if (!isViewCreated()) {
            return;
        }
        mSpeechRecAnimView.resetToIdle();
        mHint.setText("");

        if (mIsPrepared) {
            mStatus.setText(R.string.l);
        } else {
            mStatus.setText(R.string.m);
        }
    }

    public void ready() {
        if (!isViewCreated()) {
            return;
        }
        if (mIsPrepared) {
            mStatus.setText(R.string.l);
        } else {
            mStatus.setText(R.string.n);
            mIsPrepared = true;
        }
        mSpeechRecAnimView.startListening();
        mHint.setText(R.string.q);
    }

    public void speechBegin() {
        if (!isViewCreated()) {
            return;
        }
        mStatus.setText(R.string.l);
        mHint.setText(R.string.q);
    }


    public void end() {
        if (!isViewCreated()) {
            return;
        }
        mStatus.setText(R.string.o);
        mSpeechRecAnimView.showProgress();
        mHint.setText("");
    }

    public void error(String msg) {
        if (!isViewCreated()) {
            return;
        }
        mStatus.setText(msg);
        mSpeechRecAnimView.showErrorState();
        mHint.setText(R.string.p);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN dismisses once per press; the matching ACTION_UP falls
        // through and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AdLogger.log("Speech", "dialogOnKey");
            dismiss();
            return true;
        }
        return false;
    }

    public void setCenterButtonOnClickListener(View.OnClickListener listener) {
        mCenterViewOnClickListener = listener;
    }
}
