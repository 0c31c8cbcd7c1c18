/*
 * One withdrawal tier: the gear number, notice text and a BigDecimal amount.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @描述 该类作用于大端给客户端返回用户提现金额档位, 包含提现金额和提示信息
 */
public class WithdrawGear implements Serializable {
    public int gear;
    public String notice;
    public BigDecimal amount;
}
