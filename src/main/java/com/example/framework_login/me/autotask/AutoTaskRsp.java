/*
 * Response model for an auto-task request, mapped through the @SerializedName keys: a rate, the
 * RewardItem task list, a success flag and an error_reward value. toString prints all four. Keys
 * missing from the payload leave Java defaults of 0, null and false.
 */
package com.example.framework_login.me.autotask;

import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AutoTaskRsp implements Serializable {
    @SerializedName("rate")
    public int rate;
    @SerializedName("tasks")
    public List<RewardItem> tasks;
    @SerializedName("success")
    public boolean success;
    @SerializedName("error_reward")
    public int error_reward;

    @Override
    public String toString() {
        return "AutoTaskRsp{" +
                "rate=" + rate +
                ", tasks=" + tasks +
                ", success=" + success +
                ", error_reward=" + error_reward +
                '}';
    }
}
