/*
 * Gson fills this class from the reward box JSON, binding each field to the snake_case key in its
 * SerializedName annotation. The nested VideoTask carries the state of the watch-video task. Both
 * classes are Serializable, so they can be passed in a Bundle or Intent.
 */
package com.example.framework_login.me.autotask;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reward box (biz 30008): the box pictures and the watch-video task behind it.
 */
public class RewardBoxTaskRsp implements Serializable {

    @SerializedName("status_pic_base")
    public String statusPicBase;

    @SerializedName("status_pic_extend")
    public String statusPicExtend;

    @SerializedName("watch_ads_video_task")
    public VideoTask watchAdsVideoTask;

    /**
     * Declared static so Gson can create it without an outer instance.
     */
    public static class VideoTask implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("type")
        public int type;

        @SerializedName("progress")
        public int progress;

        /**
         * Milliseconds until the box opens again.
         */
        @SerializedName("count_down")
        public long count_down;

        /**
         * 0 = open.
         */
        @SerializedName("status")
        public long status;
    }
}
