/*
 * Shows the new-user reward dialog and fills it from a NewUserRewardViewModel. onViewCreated runs
 * in a fixed order. First initView looks up the views and wires the clicks. Next initViewModel
 * observes the LiveData that bindRewardData writes into those views. Then loadData feeds in the
 * fragment arguments, and the show event is logged last. Views must exist before the observer can
 * fire, and the ViewModel must exist before loadData uses it. The ok and cancel buttons call the
 * base dialog's onOk/onCancel and log stats. The tips text opens BrowserActivity with the URL
 * saved by the last bind.
 */
package com.telvolor.wallpaper.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.example.framework_login.reward.newuser.NewUserRewardRsp;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.reward.wall.NewUserRewardViewModel;
import com.telvolor.wallpaper.ui.BrowserActivity;
import com.telvolor.wallpaper.widget.dialog.BaseDialogFragment;

import java.math.BigDecimal;

public class NewUserRewardDialog extends BaseDialogFragment {
    private NewUserRewardViewModel mViewModel;
    private TextView mMoneyView;
    private TextView mCoinView;
    private TextView mTipsView;
    private TextView mContentView;
    private TextView mTitleView;
    private String jumpUrl;

    private void onOkClick(View view) {
        onOk();
        mViewModel.statsBtnClick();
    }

    private void onCancelClick(View view) {
        onCancel();
        mViewModel.statsCancelClick();
    }

    /**
     * A null response leaves the views as they are, including any text from an earlier bind.
     */
    private void bindRewardData(NewUserRewardRsp rsp) {
        if (rsp == null) {
            return;
        }
        mTitleView.setText(rsp.pre_text);

        int coin = rsp.new_user_reward;
        mCoinView.setText(String.valueOf(coin));

        // A rate of 0 is replaced by 1, so the division below cannot throw ArithmeticException.
        // The money figure then equals the coin count.
        int rate = rsp.rate;
        if (rate == 0){
            rate = 1;
        }
        // The division happens in int arithmetic before BigDecimal sees it, so the result is
        // already truncated. For example, 1000 coins at rate 300 give 3, not 3.33.
        int money = BigDecimal.valueOf(rsp.new_user_reward / rate).intValue();
        // Builds text such as "≈$3" from the currency prefix and the truncated amount.
        mMoneyView.setText(String.format("≈%s%s",rsp.currency_pre,money));
        mContentView.setText(rsp.post_text);

        mTipsView.setText(rsp.auto_coin_text);
        // Saved for the tips click listener, which reads it when the user taps rather than at bind
        // time.
        jumpUrl = rsp.auto_coin_jump_url;
    }

    private void initView(View view) {
        mMoneyView = view.findViewById(R.id.tv_money);
        mCoinView = view.findViewById(R.id.tv_coin);
        mContentView = view.findViewById(R.id.tv_content);
        mTitleView = view.findViewById(R.id.tv_title);
        mTipsView = view.findViewById(R.id.tv_tips);
        TextView mOkView = view.findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(this::onOkClick);
        View mCancelView = view.findViewById(R.id.iv_cancel);
        mCancelView.setOnClickListener(this::onCancelClick);
        mTipsView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no URL from the response, or no bind yet, the tap does nothing.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // The cast requires the base dialog's mContext to be an Activity when the tap
                // happens.
                Intent intent = new Intent((Activity) mContext, BrowserActivity.class);
                Bundle bundle = new Bundle();
                // The URL and an empty title are passed to BrowserActivity as extras under these
                // keys.
                bundle.putString("lansatix_privacy_policy_url_key", jumpUrl);
                bundle.putString("lansatix_title_key", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(NewUserRewardViewModel.class);
        // The observer is tied to the view lifecycle, so updates stop once the dialog's view is
        // destroyed and begin again with a new observer if the view is recreated.
        mViewModel.getData().observe(this.getViewLifecycleOwner(), this::bindRewardData);
    }

    private void loadData() {
        // The arguments may be null. The ViewModel then falls back to the default response.
        mViewModel.loadData(this.getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.layout_new_user_reward_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
        this.initViewModel();
        this.loadData();
        // Logged on every view creation, so a recreated view logs the show event again.
        mViewModel.statsShowDialog();
    }
}
