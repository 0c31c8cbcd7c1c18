/*
 * Response model holding only a list of RewardItem tasks. Its toString labels itself "RewardRsp"
 * and the list "rewardItems" rather than using the class and field names.
 */
package com.example.framework_login.me.autotask;

import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RewardTasksRsp implements Serializable {
    @SerializedName("tasks")
    public List<RewardItem> tasks;

    @Override
    public String toString() {
        return "RewardRsp{" +
                "rewardItems=" + tasks +
                '}';
    }
}
