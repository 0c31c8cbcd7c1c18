/*
 * Holds one withdrawal order; its helper methods test the int status code. isFinished is true only
 * for success or failure, so an order in state 0, or with any unknown code, counts as unfinished.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;

/**
 * @描述 该类作用于大端给客户端返回用户提现历史记录
 */
public class WithdrawOrder implements Serializable {
    public long create_time;
    public long order_id;
    public String msg;
    public int status; // 0 是创建中 1 是成功 2 是失败
    public String channel_info;
    public String amount_info;

    public boolean isCreated() {
        return status == 0;
    }
    public boolean isSuccess() {
        return status == 1;
    }
    public boolean isFail() {
        return status == 2;
    }
    public boolean isFinished() {
        return status == 1 || status == 2;
    }
}
