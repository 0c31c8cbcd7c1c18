/*
 * Carries only the long order_id of a withdrawal pre-order.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;

/**
 * @描述 该类作用于大端给客户端返回提现预订单的相关信息
 */
public class WithdrawPreOrder implements Serializable {
    public long order_id;
}
