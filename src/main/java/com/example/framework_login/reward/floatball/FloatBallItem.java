/*
 * Serializable float-ball data: two status picture strings plus the ad-video reward task, whose
 * RewardItem class must also be serializable for this object to serialize.
 */
package com.example.framework_login.reward.floatball;

import com.telvolor.wallpaper.reward.wall.RewardItem;

import java.io.Serializable;

/**
 * 悬浮球
 */
public class FloatBallItem implements Serializable {

    @Override
    public String toString() {
        return "FloatBallResponse{" +
                "watch_ads_video_task=" + watch_ads_video_task +
                '}';
    }

    public String status_pic_base;
    public String status_pic_extend;

    public RewardItem watch_ads_video_task;
}
