/*
 * Holds the new-user reward texts and amounts. Every field except auto_coin_jump_url is final and
 * set once by the private constructor, whose only caller in this class is getDefaultInstance.
 */
package com.example.framework_login.reward.newuser;

import java.io.Serializable;

/**
 * 新人奖励
 */
public class NewUserRewardRsp implements Serializable {

    public final String pre_text;
    public final int new_user_reward;
    public final int rate;
    public final String currency_pre;
    public final String post_text;
    public final String auto_coin_text;
    /**
     * The only mutable field. It stays null on the default instance until something assigns it.
     */
    public String auto_coin_jump_url;

    private NewUserRewardRsp(String pre_text, int new_user_reward, int rate, String currency_pre, String post_text, String auto_coin_text) {
        this.pre_text = pre_text;
        this.new_user_reward = new_user_reward;
        this.rate = rate;
        this.currency_pre = currency_pre;
        this.post_text = post_text;
        this.auto_coin_text = auto_coin_text;
    }

    @Override
    public String toString() {
        return "NewUserRewardRsp{" +
                "pre_text='" + pre_text + '\'' +
                ", new_user_reward=" + new_user_reward +
                ", rate=" + rate +
                ", currency_pre='" + currency_pre + '\'' +
                ", post_text='" + post_text + '\'' +
                ", auto_coin_text='" + auto_coin_text + '\'' +
                ", auto_coin_jump_url='" + auto_coin_jump_url + '\'' +
                '}';
    }

    /**
     * Returns a fresh object on each call: empty strings, a reward of 0 and a rate of 1, with only
     * the jump URL left null.
     */
    public static NewUserRewardRsp getDefaultInstance() {
        return new NewUserRewardRsp("", 0, 1, "", "", "");
    }
}
