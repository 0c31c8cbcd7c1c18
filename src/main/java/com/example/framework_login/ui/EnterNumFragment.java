/*
 * Lets the user pick a country code and enter a phone number to request an SMS verification code.
 * Country selection opens CountryCodesActivity through a result launcher registered in onAttach,
 * and the returned code goes into EnterNumViewModel. The fragment observes the code to update its
 * views. Typing keeps the phone number in the view model and enables the continue button for
 * lengths 9 to 14. When the confirm-code result succeeds, it opens VerifyCodeFragment and starts
 * the shared SmsCountDownTimer, whose callback keeps the button disabled while the countdown runs.
 */
package com.example.framework_login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.example.framework_login.R;
import com.example.framework_login.country.CountryCodeItem;
import com.example.framework_login.me.viewmodel.EnterNumViewModel;
import com.example.framework_login.model.ConfirmCodeModel;
import com.example.framework_login.utils.SmsCountDownTimer;
import com.example.framework_login.utils.SoftKeyBoardUtils;
import com.example.framework_login.widget.BaseTitleBar;
import com.example.framework_login.widget.ConfirmDialogFragment;

import app.common.AppContext;
import framework.base.utils.misc.ui.ToastUtils;
import sdk.base.core.ui.utils.ViewUtils;
import app.player.cache.NetworkChecker;

public class EnterNumFragment extends BaseFragment {
    private TextView mCountryCodeView;
    private TextView mBtn;
    private EditText mPhoneEditView;
    private View mClearInputBtn;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    private EnterNumViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.enter_num_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initViewModel, because the observers write to mCountryCodeView
        // and mBtn. initDefData needs mViewModel to exist.
        initView(view);
        initViewModel();
        initDefData();
        SmsCountDownTimer.addCallback(mCountDownCallback);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The launcher is registered here, before the fragment is started, as AndroidX requires
        // for registerForActivityResult.
        initActivityResultLauncher();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the shared countdown so it stops touching this fragment's views after
        // they are destroyed.
        SmsCountDownTimer.removeCallBack(mCountDownCallback);
        mViewModel.setReportStats(false);
    }

    @Override
    public boolean onBackPressed() {
        showExitConfirmDialog();
        // Returning true consumes Back; leaving happens only through the dialog's back button.
        return true;
    }

    @Override
    public String getPage() {
        return "EnterNumFragment";
    }

    private void handleCountryResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Reads the item that CountryCodesActivity puts under "countryCodeItem". Only its code
            // is kept, and the view model's observer then updates the views.
            CountryCodeItem item = (CountryCodeItem) data.getSerializableExtra("countryCodeItem");
            if(item != null) {
                String code = item.mCode;
                mViewModel.setCountryCode(code);
            }
        }
    }

    private void clickBtn(View v) {
        // Taps within 2000 ms of the previous one show a toast and send no request.
        if (ViewUtils.isFastClick(v, 2000L)) {
            ToastUtils.show(getString(R.string.common_content_click_frequenty), 1);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(getContext())) {
            ToastUtils.show(getString(R.string.common_content_no_net_work), 1);
            return;
        }
        // The result arrives through the getConfirmCodeResult observer, which runs
        // updateViewAfterGetVerifyCodeRequest.
        mViewModel.getVerifyCode();
    }


    private void onBackButtonClicked(View v) {
        showExitConfirmDialog();
    }

    private void onCountryCodeClicked(View v) {
        startCountrySelectPage();
    }

    private void onClearInputClicked(View v) {
        mPhoneEditView.setText("");
    }

    // 初始化注册结果回调
    private void initActivityResultLauncher() {
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    handleCountryResult(result);
                });
    }

    private void initDefData() {
        mViewModel.initDefCountryCode();
    }

    private void initView(View contentView) {
        BaseTitleBar titleBar = contentView.findViewById(R.id.title_bar);
        titleBar.setConfig(new BaseTitleBar.Config.Builder().enableBackBtn(true).setBackListener(v -> onBackButtonClicked(v))
                .setBottomLineVisibility(false).setTitle(getString(R.string.common_operate_login)).build());

        mPhoneEditView = contentView.findViewById(R.id.phone_num_edit);
        mPhoneEditView.addTextChangedListener(mTextWatcher);

        mCountryCodeView = contentView.findViewById(R.id.country_code_input);
        mCountryCodeView.setOnClickListener(v -> onCountryCodeClicked(v));

        mBtn = contentView.findViewById(R.id.continue_btn);
        mBtn.setEnabled(false);
        mBtn.setOnClickListener(v -> clickBtn(v));

        mClearInputBtn = contentView.findViewById(R.id.clear_btn);
        mClearInputBtn.setOnClickListener(v -> onClearInputClicked(v));
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(EnterNumViewModel.class);
        mViewModel.getCountryCode().observe(getViewLifecycleOwner(), countryCode -> updateViewAfterCountryChanged(countryCode));
        mViewModel.getConfirmCodeResult().observe(getViewLifecycleOwner(), model -> updateViewAfterGetVerifyCodeRequest(model));
    }

    private void showPhoneKeyboard() {
        SoftKeyBoardUtils.showSoftInput(getContext(), mPhoneEditView);
    }

    private void showExitConfirmDialog() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        dialog.setOnConfirmListener(new BaseDialogFragment.OnConfirmListener() {
            @Override
            public void onCancel() {
                // The dialog's cancel button is labeled "back" and closes the whole activity. The
                // ok button is labeled "stay" and only dismisses the dialog.
                dialog.dismiss();
                requireActivity().finish();
            }

            @Override
            public void onOk() {
                dialog.dismiss();
            }
        });

        Bundle arg = new Bundle();
        arg.putString("msg", getString(R.string.login_phone_leave_confirm_content));
        arg.putString("ok_button", getString(R.string.common_operate_stay_caps));
        arg.putString("cancel_button", getString(R.string.common_operate_back_caps));
        dialog.setArguments(arg);
        dialog.show(requireActivity().getSupportFragmentManager(), "confirm_dialog  ");
    }

    private void startCountrySelectPage() {
        // The view model can block country selection, in which case the tap does nothing.
        if (!mViewModel.selectCountryCodeEnable()) {
            return;
        }
        Intent intent = CountryCodesActivity.getStartIntent(requireActivity(), "Login");
        mActivityResultLauncher.launch(intent);
    }

    private void startVerifyCodePage() {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle args = new Bundle();
        // Passes the current code, number and expected code length from the view model to the
        // verify page.
        args.putString("country_code", mViewModel.getCountryCode().getValue());
        args.putString("phone_num", mViewModel.getPhoneNum().getValue());
        args.putInt("verify_code_length", mViewModel.getGetConfirmCodeResult().getValue().mConfirmCodeLength);
        fragment.setArguments(args);
        CommonActivity.startActivity(getContext(), fragment);
    }

    private void updateViewAfterCountryChanged(String countryCode) {
        try {
            mCountryCodeView.setText(countryCode);
            mPhoneEditView.requestFocus();
            // Puts the cursor at the end of any existing number. The keyboard opens 300 ms later.
            mPhoneEditView.setSelection(mPhoneEditView.getText().length());
            mPhoneEditView.postDelayed(() -> showPhoneKeyboard(), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateViewAfterGetVerifyCodeRequest(ConfirmCodeModel model) {
        if (model.mRequestResult) {
            startVerifyCodePage();
            SmsCountDownTimer.start();
        } else {
            // On failure the button is re-enabled with the continue label so the user can retry.
            mBtn.setEnabled(true);
            mBtn.setText(AppContext.getContext().getString(R.string.common_operate_continue_caps));
            ToastUtils.show("Failed to get verification code", 1);
        }
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input longer than 14 characters is ignored, so the button state and the stored
            // number stay at their last values.
            if (s.toString().length() > 14) {
                return;
            }
            // For example, 8 characters leave the button disabled, while 9 through 14 enable it.
            mBtn.setEnabled(8 < s.length() && s.length() <= 14);
            mClearInputBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            mViewModel.setPhoneNum(s.toString().toLowerCase());

            // The stats flag is set on the first edit only, and onDestroyView clears it.
            if (!mViewModel.hasReportInput()) {
                mViewModel.setReportStats(true);
            }
        }
    };

    private final SmsCountDownTimer.SmsCountDownCallBack mCountDownCallback = new SmsCountDownTimer.SmsCountDownCallBack() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button, so no new code can be requested until the countdown
            // finishes.
            mBtn.setEnabled(false);
        }

        @Override
        public void onFinished() {
            mBtn.setEnabled(true);
        }
    };
}
