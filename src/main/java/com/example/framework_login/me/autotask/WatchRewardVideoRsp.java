/*
 * Gson maps the reward video answer onto this class, binding the JSON "task" object to a
 * RewardItem.
 */
package com.example.framework_login.me.autotask;

import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to a finished reward video (biz 30105): the task in its new state.
 */
public class WatchRewardVideoRsp implements Serializable {

    @SerializedName("task")
    public RewardItem task;
}
