/*
 * One page of WithdrawOrder entries, with a long scroll_id used for paging.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 该类作用于大端给客户端返回用户提现历史记录，分页加载
 */
public class WithdrawHistory implements Serializable {
    public List<WithdrawOrder> details;
    public long scroll_id;
}
