/*
 * Runs the screen where the user enters an SMS verification code and logs in with it.
 * onViewCreated finds the views, ties view model observers to the view lifecycle, loads the
 * fragment arguments into the view model, registers the SMS Retriever receiver and joins the
 * shared countdown timer, and onDestroyView undoes those registrations. A completed code starts a
 * login through the view model behind a loading dialog, and the login result dismisses the dialog.
 * A retrieved SMS is parsed with DefaultMsgFilter and written into the code input. Resend checks
 * the network first and, on a failed request, resets the countdown and the resend button.
 */
package com.example.framework_login.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.example.framework_login.R;
import com.example.framework_login.me.viewmodel.VerifyCodeViewModel;
import com.example.framework_login.model.ConfirmCodeModel;
import com.example.framework_login.model.LoginModel;
import com.example.framework_login.utils.DefaultMsgFilter;
import com.example.framework_login.utils.SmsCountDownTimer;
import com.example.framework_login.utils.SoftKeyBoardUtils;
import com.example.framework_login.widget.BaseTitleBar;
import com.example.framework_login.widget.LoadingDialog;
import com.example.framework_login.widget.VerifyCodeEditText;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.talnero.core.net.NetUtils;

import app.log.Logger;
import app.common.AppContext;
import framework.base.utils.misc.ui.ToastUtils;

public class VerifyCodeFragment extends BaseFragment {
    private static final String TAG = "VerifyCodeFragment";
    private VerifyCodeViewModel mViewModel;
    private TextView mSendNumberTv;
    private VerifyCodeEditText mVerifyCodeEditText;
    private TextView mSmsCountDownView;
    private TextView mResendTv;

    /**
     * Observer of the view model's code length, so the number of code boxes follows it; the SMS
     * receiver reads the same value to choose its filter.
     */
    private void applyCodeCount(Integer codeCount) {
        mVerifyCodeEditText.setCodeCount(codeCount);
    }

    @Override
    public String getPage() {
        return TAG;
    }

    /**
     * The keyboard is hidden while the focused box still exists, then the hosting activity is
     * finished, and the base class result is still returned.
     */
    @Override
    public boolean onBackPressed() {
        hideSoftKeyBoard();
        requireActivity().finish();
        return super.onBackPressed();
    }

    /**
     * The title bar back arrow goes through onBackPressed so it hides the keyboard and finishes
     * the activity the same way.
     */
    private void onBackButtonClicked(View view) {
        onBackPressed();

    }

    private void onResendClicked(View view) {
        resendVerifyCode();
    }

    /**
     * Fires once the code input reports a complete code; the loading shown here is dismissed in
     * updateViewAfterLogin whatever the result.
     */
    private final VerifyCodeEditText.InputCompleteListener mVerifyCodeListener = new VerifyCodeEditText.InputCompleteListener() {
        @Override
        public void onComplete(String verifyCode) {
            showLoading();
            mViewModel.login(verifyCode);
            Log.d(TAG, "onComplete");
        }
    };

    /**
     * SmsCountDownTimer is shared through static calls, so this callback only gets ticks between
     * addCallback in onViewCreated and removeCallBack in onDestroyView. A tick at 42900 ms shows
     * "42s" because of integer division, and resend stays disabled until onFinished.
     */
    @SuppressLint("DefaultLocale")
    private final SmsCountDownTimer.SmsCountDownCallBack mTimerCallBack = new SmsCountDownTimer.SmsCountDownCallBack() {
        @Override
        public void onTick(long millisUntilFinished) {
            mResendTv.setEnabled(false);
            mSmsCountDownView.setVisibility(View.VISIBLE);
            mSmsCountDownView.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinished() {
            mResendTv.setEnabled(true);
            mSmsCountDownView.setVisibility(View.GONE);
        }
    };
    /**
     * Only SMS_RETRIEVED_ACTION broadcasts with extras and a SUCCESS status lead to a fill; any
     * other status is ignored.
     */
    private final BroadcastReceiver mSMSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Logger.log(TAG, "SMSBroadcastReceiver -- > CommonStatusCodes.SUCCESS--> message received");
                    // The filter looks for a code of the expected length (any length of 4 to 8
                    // digits when it is not known).
                    Integer codeLength = mViewModel.getVerifyCodeLength().getValue();
                    // A known length gives an exact-digit pattern: with 6, "Your code is 123456"
                    // yields "123456". A null or zero length falls back to the four-to-eight digit
                    // default.
                    DefaultMsgFilter defaultMsgFilter = codeLength != null && codeLength > 0
                            ? new DefaultMsgFilter(codeLength) : new DefaultMsgFilter();
                    // Extract the one-time code from the message and fill it into the input
                    String code = defaultMsgFilter.filter("", message);
                    // When no code is found the input is left untouched, so the user can still
                    // type it.
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    mVerifyCodeEditText.setText(code);
                    Logger.log(TAG, "SMSBroadcastReceiver -- > CommonStatusCodes.SUCCESS--> code filled");
                }
            }
        }
    };

    private void hideSoftKeyBoard() {
        EditText focusEditText = mVerifyCodeEditText.getFocusEditText();
        if (focusEditText != null) {
            SoftKeyBoardUtils.hideSoftInput(requireActivity(), focusEditText);
        }
    }

    private void initData() {
        mViewModel.initData(getArguments());
    }

    /**
     * The input is cleared and enabled before the keyboard is requested, and the keyboard request
     * is posted with a 500 ms delay. The countdown text is visible from the start, before any tick
     * arrives.
     */
    private void initView(View view) {

        BaseTitleBar titleBar = view.findViewById(R.id.title_bar);
        BaseTitleBar.Config titleBarConfig = new BaseTitleBar.Config.Builder().enableBackBtn(true).setBackListener(this::onBackButtonClicked)
                .setBottomLineVisibility(false).setTitle(getString(R.string.common_operate_back_caps)).build();
        titleBar.setConfig(titleBarConfig);
        mSendNumberTv = view.findViewById(R.id.tv_send_number);

        mVerifyCodeEditText = view.findViewById(R.id.verify_code_edit_view);
        mVerifyCodeEditText.setInputCompleteListener(mVerifyCodeListener);
        mVerifyCodeEditText.clear();
        mVerifyCodeEditText.setEnabled(true);
        mVerifyCodeEditText.postDelayed(this::showSoftKeyBoard, 500);

        mSmsCountDownView = view.findViewById(R.id.count_down_sms);
        mSmsCountDownView.setVisibility(View.VISIBLE);
        mResendTv = view.findViewById(R.id.resend_smd_tv);
        mResendTv.setOnClickListener(this::onResendClicked);
    }

    /**
     * The view model is scoped to this fragment, while its observers use the view lifecycle, so
     * they stop at onDestroyView and are added again if the view is recreated.
     */
    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        mViewModel.getCodeAndNum().observe(getViewLifecycleOwner(), this::updateReceiverInfoView);
        mViewModel.getVerifyCodeLength().observe(getViewLifecycleOwner(), this::applyCodeCount);
        mViewModel.getLoginResult().observe(getViewLifecycleOwner(), this::updateViewAfterLogin);
        mViewModel.getConfirmCodeResult().observe(getViewLifecycleOwner(), this::updateViewAfterResendSms);
    }

    /**
     * Reverses what onViewCreated set up, so the timer and the receiver no longer write to the
     * views of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterSmsRetriever();
        SmsCountDownTimer.removeCallBack(mTimerCallBack);
        if (mVerifyCodeEditText != null) {
            mVerifyCodeEditText.unregisterListener();
        }
    }

    /**
     * Order matters: observers write to views found in initView, initData needs mViewModel, and
     * the receiver reads the code length from the view model.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        initData();
        registerSmsRetriever();
        SmsCountDownTimer.addCallback(mTimerCallBack);
    }

    /**
     * The receiver is registered with the SMS Retriever send permission, so only a sender that
     * holds it can deliver the broadcast; nothing is registered or started while detached.
     */
    private void registerSmsRetriever() {
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            // The SMS Retriever broadcast comes from Google Play services, another app, so the
            // receiver is exported (Android 13+ asks for the flag).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mSMSReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null,
                        Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mSMSReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
            startSmsRetriever();
        }
    }

    /**
     * Asks Google Play services to pass on the next SMS that carries this app's hash (for five
     * minutes); it arrives at mSMSReceiver. Without Play services the request fails and the code
     * is typed by hand.
     */
    private void startSmsRetriever() {
        try {
            SmsRetriever.getClient(requireContext()).startSmsRetriever()
                    .addOnFailureListener(e -> Logger.log(TAG, "SMS Retriever not started: " + e));
        } catch (RuntimeException e) {
            Logger.log(TAG, "SMS Retriever not available: " + e);
        }
    }

    /**
     * When both flags of the network state pair are false, only a toast is shown and no request is
     * sent.
     */
    private void resendVerifyCode() {
        Pair<Boolean, Boolean> networkStatus = NetUtils.getNetworkState(AppContext.getContext());
        if (!networkStatus.first && !networkStatus.second) {
            ToastUtils.show(R.string.login_no_network, 1);
            return;
        }
        mViewModel.getVerifyCode();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verify_code_fragment, container, false);

    }

    private void showSoftKeyBoard() {
        EditText focusEditText = mVerifyCodeEditText.getFocusEditText();
        if (focusEditText != null) {
            SoftKeyBoardUtils.showSoftInput(requireActivity(), focusEditText);
        }
    }

    /**
     * Matches registerSmsRetriever, which also skipped registration when there was no context.
     */
    private void unRegisterSmsRetriever() {
        if (getContext() != null) {
            getContext().unregisterReceiver(mSMSReceiver);
        }
    }

    /**
     * The tips string is followed by the two parts of the pair, each after a single space.
     */
    private void updateReceiverInfoView(Pair<String, String> codeAndNum) {
        String tipsText = getString(R.string.login_verify_code_tips) + " " + codeAndNum.first + " " + codeAndNum.second;
        mSendNumberTv.setText(tipsText);
    }

    /**
     * Whatever the result, the loading dialog shown in onComplete is dismissed here.
     */
    private void updateViewAfterLogin(LoginModel loginModel) {
        LoadingDialog.dismiss(getContext());
        if (!loginModel.mRequestResult) {
            // A refused code is cleared so the right one can be typed again.
            mVerifyCodeEditText.clear();
        }
    }

    /**
     * A failed resend ends the countdown early and restores the state that onFinished would set; a
     * successful one changes nothing here.
     */
    private void updateViewAfterResendSms(ConfirmCodeModel confirmCodeModel) {
        if (!confirmCodeModel.mRequestResult) {
            SmsCountDownTimer.cancel();
            mResendTv.setEnabled(true);
            mSmsCountDownView.setVisibility(View.GONE);
            ToastUtils.show(getString(R.string.common_content_request_failed), 1);
        }
    }
}
