/*
 * Holds one coin-history record. A record's identity is its id alone, so two records with the same
 * id compare equal and collapse to one entry in hash-based sets, even when their other fields
 * differ.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * @描述 该类作用于大端给客户端返回用户金币历史收入记录，task_type分为三种
 * 1 连续签到任务。
 * 2 限时多日挑战任务。
 * 3 邀请任务
 * status的状态含义如下
 * 0 进行中
 * 1 已完成
 * 2 操作频繁，请稍后重试
 * progress 显示的数字含义
 * 表示当前任务进度
 */
public class WalletRecord implements Serializable {
    public int id;
    public long create_time;
    public long update_time;
    public int coin;
    public int status;//0 进行中 1 已完成 2 操作频繁，请稍后重试
    public int task_type;//1 连续签到任务 2 限时多日挑战任务 3 邀请任务
    public String title;
    public String desc;
    public int record_type;
    public int progress;

    /**
     * Only id is compared. Because getClass is used, an instance of a subclass never equals a
     * plain WalletRecord.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WalletRecord that = (WalletRecord) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * record_type 0 counts as a withdrawal; any other value does not.
     */
    public boolean isWithdraw() {
        return record_type == 0;
    }
}
