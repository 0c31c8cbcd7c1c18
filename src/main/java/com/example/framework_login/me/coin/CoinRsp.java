/*
 * Gson-mapped response holding a coin count, a rate, an account string, a currency prefix and one
 * reward task, each read from the JSON key in its annotation; toString joins all five into one
 * string.
 */
package com.example.framework_login.me.coin;

import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinRsp implements Serializable {

    @SerializedName("coin")
    public int coin;

    @SerializedName("rate")
    public int rate;

    @SerializedName("account")
    public String account;

    /**
     * This RewardItem comes from the import at the top, not from the reward.wall package of this
     * module.
     */
    @SerializedName("task")
    public RewardItem task;

    @SerializedName("currency_pre")
    public String currency_pre;

    @Override
    public String toString() {
        return "CoinRsp{" +
                "coin=" + coin +
                ", rate=" + rate +
                ", account='" + account + '\'' +
                ", task=" + task +
                ", currency_pre='" + currency_pre + '\'' +
                '}';
    }
}
