/*
 * One page of WalletRecord entries, with a long scroll_id used for paging.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 该类作用于大端给客户端返回用户金币收入历史记录，分页加载
 */
public class WalletHistory implements Serializable {
    public List<WalletRecord> records;
    public long scroll_id;
}
