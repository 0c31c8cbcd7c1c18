/*
 * Serializable holder for three reward modules: a daily item, a titled list of reward tasks and a
 * titled list of banners. Unlike the other responses its fields carry no SerializedName
 * annotations, so their own names are the keys a Gson mapping would use.
 */
package com.example.framework_login.me.reward;

import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.example.framework_login.model.continuous.ContinuousItem;
import com.example.framework_login.reward.banner.BannerItem;

import java.io.Serializable;
import java.util.List;

public class AllRewardData implements Serializable {
    public ContinuousItem daily_module;
    public RewardModule reward_module;
    public BannerModule banner_module;

    public static class RewardModule implements Serializable {
        public String title;
        public List<RewardItem> tasks;
    }

    public static class BannerModule implements Serializable {
        public String title;
        public List<BannerItem> tasks;
    }
}
