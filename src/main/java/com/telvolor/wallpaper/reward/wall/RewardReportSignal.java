/*
 * Integer codes for reporting task completion: one code for a one-step task, and one for each step
 * of a two-step task, read through getValue.
 */
package com.telvolor.wallpaper.reward.wall;

public enum RewardReportSignal {
    ONE_STEP_COMPLETED(1), //完成一步任务
    TWO_STEP_FIRST_COMPLETED(10),   //两步任务第一步上报
    TWO_STEP_SECOND_COMPLETED(16),  //两步任务第二步上报
    ;

    private final int mState;

    RewardReportSignal(int state) {
        mState = state;
    }

    public int getValue() {
        return mState;
    }
}
