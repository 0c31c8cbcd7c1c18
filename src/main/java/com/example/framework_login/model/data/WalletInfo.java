/*
 * Holds the current balance: the coin count, the conversion rate and a private currency name. That
 * name is read only through getCurrentMoneyPrefix, which never returns null.
 */
package com.example.framework_login.model.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @描述 该类作用于大端给客户端返回用户当前余额信息，包含金币和兑换美元的比率
 */

public class WalletInfo implements Serializable {
    public int coin;
    public int rate;
    private String currency_nick_name;

    /**
     * Returns "" for a null or empty name, so the result can be joined to an amount string without
     * a null check.
     */
    public String getCurrentMoneyPrefix() {
        if(TextUtils.isEmpty(currency_nick_name)) return "";
        return currency_nick_name;
    }

    public void setCurrency_nick_name(String currency_nick_name) {
        this.currency_nick_name = currency_nick_name;
    }

    @Override
    public String toString() {
        return "WalletInfo{" +
                "coin=" + coin +
                ", rate=" + rate +
                ", current_nick_name='" + currency_nick_name + '\'' +
                '}';
    }
}
