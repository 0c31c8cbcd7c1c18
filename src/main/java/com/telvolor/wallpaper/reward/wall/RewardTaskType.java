/*
 * Status codes 0, 1 and 2 that RewardItem compares with its status field in isUnFinishedTask,
 * isFinishedTask and isNoMoreTask.
 */
package com.telvolor.wallpaper.reward.wall;

public enum RewardTaskType {   // 任务状态

    UNFINISHED(0),//未完成状态
    FINISHED(1),//完成状态
    NO_MORE(2),    //nomore状态
    ;

    private final int mValue;

    RewardTaskType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
