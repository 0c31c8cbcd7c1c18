/*
 * Holds the title and body text of the withdrawal rules.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;

/**
 * @描述 该类作用于大端给客户端返回的提现规则
 */
public class WithdrawRules implements Serializable {

    public String rule_text;
    public String rule_title;
}
