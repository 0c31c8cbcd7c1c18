/*
 * Withdrawal screen data: coin balance, currency name, rate, the available channels and gears, and
 * the rules text holder.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 该类作用于大端给客户端返回用户提现信息，该类描述了渠道信息，提现档位
 * 提现规则等
 */
public class WithdrawInfo implements Serializable {

    public int coin;
    public String currency_nick_name;
    public int rate;
    public List<WithdrawPlatform> channels;
    public List<WithdrawGear> gears;
    public WithdrawRules rules;
}
