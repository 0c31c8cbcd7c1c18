/*
 * Task-type codes that RewardItem compares with its type field. DEFAULT (0) matches none of
 * RewardItem's type predicates, so such an item is unsupported.
 */
package com.telvolor.wallpaper.reward.wall;

public enum RewardType {   // 任务类型

    DEFAULT(0),
    OPEN_ONCE(2),     // 打开一次
    OPEN_TWICE(3),    // 打开两次
    ACTIVE_ONCE(4),   // 激活一次
    ACTIVE_TWICE(5),   // 激活两次
    REWARD_VIDEO(6),   // 激励视频
    ;

    public final int mState;

    RewardType(int state) {
        mState = state;
    }

    public int getValue() {
        return mState;
    }
}
