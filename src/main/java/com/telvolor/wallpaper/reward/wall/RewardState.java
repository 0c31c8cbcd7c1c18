package com.telvolor.wallpaper.reward.wall;

/**
 * Progress codes stored in RewardItem.progress. Their numbers do not follow step order (109 is
 * followed by 1010), so compare states only by equality, never with < or >.
 */
public enum RewardState {
    ONE_STEP_DEFAULT(1),//初始化
    ONE_STEP_DOWNLOAD_PROCESS(11),//下载中
    ONE_STEP_DOWNLOAD_SUCCESS(12),//下载成功
    ONE_STEP_INSTALL_SUCCESS(13),//安装成功
    ONE_STEP_OPEN_ONCE(14),//打开一次
    ONE_STEP_OPEN_ONCE_COMPLETED(15),//打开一次完成
    ONE_STEP_ACTIVE_ONCE(16),//激活一次
    ONE_STEP_ACTIVE_ONCE_COMPLETED(17),//激活一次完成

    TWO_STEP_DEFAULT(10),//初始化
    TWO_STEP_DOWNLOAD_PROCESS(102),//下载中
    TWO_STEP_DOWNLOAD_SUCCESS(103),//下载成功
    TWO_STEP_INSTALL_SUCCESS(104),//安装成功
    TWO_STEP_OPEN_ONCE(105),//第一次打开
    TWO_STEP_OPEN_ONCE_COMPLETED(106),//第一次打开完成
    TWO_STEP_OPEN_TWICE(107),//二次打开
    TWO_STEP_OPEN_TWICE_COMPLETED(108),//二次打开完成
    TWO_STEP_ACTIVE_ONCE(109),//第一次激活
    TWO_STEP_ACTIVE_ONCE_COMPLETED(1010),//第一次激活完成
    TWO_STEP_ACTIVE_TWICE(1011),//二次激活
    TWO_STEP_ACTIVE_TWICE_COMPLETED(1012),//二次激活完成

    VIDEO_STATE_DEFAULT(20),//初始化
    VIDEO_STATE_COUNTING_DOWN(201),//激励视频倒计时中
    VIDEO_STATE_TO_BE_WATCH(202),//激励视频待观看

    ;

    public final int mState;

    RewardState(int state) {
        mState = state;
    }

    public int getValue() {
        return mState;
    }
}
