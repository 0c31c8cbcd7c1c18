/*
 * Reward-wall task record that Gson maps field by field through @SerializedName, and that can be
 * passed as Serializable. Three integer fields drive its predicates. type is compared with
 * RewardType codes to classify the task. progress is compared with RewardState codes to find the
 * download, install, open or activate step. status is compared with RewardTaskType codes for
 * finished, unfinished or no-more. Two items are equal when their id and type match. Otherwise the
 * result comes from BaseEntity.equals.
 */
package com.telvolor.wallpaper.reward.wall;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import framework.base.lang.core.BaseEntity;

import java.io.Serializable;

public class RewardItem extends BaseEntity implements Serializable {
    @SerializedName("id")
    public int id;                                    // 任务ID
    /**
     * Holds a RewardType code. A value of 0 or 1 matches none of the type predicates below.
     */
    @SerializedName("type")
    public int type;                                  // 任务类型 2-打开一次 3-二次打开 4-激活一次 5-二次激活 6-激励视频
    @SerializedName("title")
    public String title;                              // 任务标题
    @SerializedName("icon")
    public String icon;                               // 任务图标
    @SerializedName("open_reward")
    public int open_reward;                           // 打开奖励
    @SerializedName("tomorrow_open_reward")
    public int tomorrow_open_reward;                  // 次日打开奖励
    @SerializedName("active_reward")
    public int active_reward;                         // 激活奖励
    @SerializedName("active_duration")
    public long active_duration;                      // 激活时长
    @SerializedName("desc")
    public String desc;                               // 任务描述
    @SerializedName("popup_word")
    public String popup_word;                         // 弹窗文案
    @SerializedName("download_url")
    public String download_url;                       // 下载地址
    @SerializedName("track_url")
    public String track_url;                          // 监测链接
    @SerializedName("click_track_urls")
    public String click_track_urls;
    @SerializedName("imp_track_urls")
    public String imp_track_urls;

    /**
     * These accessors sit beside the public field they wrap. Gson maps the field directly through
     * its annotation either way.
     */
    public String getAds_phy_pos_id() {
        return ads_phy_pos_id;
    }

    public void setAds_phy_pos_id(String ads_phy_pos_id) {
        this.ads_phy_pos_id = ads_phy_pos_id;
    }

    @SerializedName("ads_phy_pos_id")
    public String ads_phy_pos_id;

    public String getClick_track_urls() {
        return click_track_urls;
    }

    public void setClick_track_urls(String click_track_urls) {
        this.click_track_urls = click_track_urls;
    }

    public String getImp_track_urls() {
        return imp_track_urls;
    }

    public void setImp_track_urls(String imp_track_urls) {
        this.imp_track_urls = imp_track_urls;
    }

    @SerializedName("package_name")
    public String package_name;                       // 包名
    @SerializedName("app_version")
    public String app_version;                        // 版本号
    @SerializedName("version_code")
    public int version_code;                          // 版本码
    @SerializedName("app_size")
    public long app_size;                             // 应用大小
    /**
     * Holds a RewardState code. The progress predicates read only this field and never check type.
     */
    @SerializedName("progress")
    public int progress;                              // 进度状态
    @SerializedName("current_size")
    public long current_size;                         // 当前下载大小
    @SerializedName("open_duration")
    public long open_duration;                        // 启动时长
    @SerializedName("morrow_open_duration")
    public long morrow_open_duration;                 // 次日启动时长
    @SerializedName("secret_key")
    public String secret_key;                         // 密钥
    @SerializedName("auto_status")
    public int auto_status;                           // 自动领取状态
    /**
     * Holds a RewardTaskType code. Any value outside 0 to 2 makes all three status predicates
     * false.
     */
    @SerializedName("status")
    public int status;                                // 任务状态 0 未完成 1 已完成 2 无更多
    @SerializedName("count_down")
    public long count_down;                           // 倒计时
    @SerializedName("interval")
    public long interval;                             // 间隔
    @SerializedName("reward")
    public int reward;                                // 奖励
    @SerializedName("forward_url")
    public String forward_url;                        // 跳转地址
    @SerializedName("deeplink")
    public String deeplink;                           // deeplink跳转
    @SerializedName("view_id")
    public String view_id;
    @SerializedName("ad_id")
    public String ad_id;
    @SerializedName("activeActionTaskId")
    public String activeActionTaskId;

    /**
     * True only for types 2 to 6. Reward video (6) is supported but is neither a one-step nor a
     * two-step task.
     */
    public boolean isSupported() {
        return isOpenTask() || isOpenTwiceTask() || isActiveTask() || isActiveTwiceTask() || isRewardVideoTask();
    }

    /**
     * Two-step covers the twice variants, types 3 and 5.
     */
    public boolean isTwoStepTask() {
        return isActiveTwiceTask() || isOpenTwiceTask();
    }

    /**
     * One-step covers the once variants, types 2 and 4.
     */
    public boolean isOneStepTask() {
        return isOpenTask() || isActiveTask();
    }

    public boolean isOpenTask() {
        return type == RewardType.OPEN_ONCE.getValue();
    }

    public boolean isOpenTwiceTask() {
        return type == RewardType.OPEN_TWICE.getValue();
    }

    public boolean isActiveTwiceTask() {
        return type == RewardType.ACTIVE_TWICE.getValue();
    }

    public boolean isActiveTask() {
        return type == RewardType.ACTIVE_ONCE.getValue();
    }

    public boolean isRewardVideoTask() {
        return type == RewardType.REWARD_VIDEO.getValue();
    }


    /**
     * The one-step codes (1, 11 to 17), the two-step codes (10, 102 to 109, 1010 to 1012) and the
     * video codes never overlap, so at most one progress predicate is true for a given value. Pair
     * these with isOneStepTask, since they do not check type.
     */
    public boolean oneStepNotDownload() {
        return progress == RewardState.ONE_STEP_DEFAULT.getValue();
    }

    public boolean oneStepDownloading() {
        return progress == RewardState.ONE_STEP_DOWNLOAD_PROCESS.getValue();
    }

    public boolean oneStepDownloadSuccess() {
        return progress == RewardState.ONE_STEP_DOWNLOAD_SUCCESS.getValue();
    }

    public boolean oneStepInstallSuccess() {
        return progress == RewardState.ONE_STEP_INSTALL_SUCCESS.getValue();
    }

    public boolean oneStepOpenOnce() {
        return progress == RewardState.ONE_STEP_OPEN_ONCE.getValue();
    }

    public boolean oneStepOpenOnceCompleted() {
        return progress == RewardState.ONE_STEP_OPEN_ONCE_COMPLETED.getValue();
    }

    public boolean oneStepActiveOnce() {
        return progress == RewardState.ONE_STEP_ACTIVE_ONCE.getValue();
    }

    public boolean oneStepActiveOnceCompleted() {
        return progress == RewardState.ONE_STEP_ACTIVE_ONCE_COMPLETED.getValue();
    }


    /**
     * The two-step codes should be paired with isTwoStepTask. For example, progress 10 makes
     * twoStepNotDownload true even on an item of type 2.
     */
    public boolean twoStepNotDownload() {
        return progress == RewardState.TWO_STEP_DEFAULT.getValue();
    }

    public boolean twoStepDownloading() {
        return progress == RewardState.TWO_STEP_DOWNLOAD_PROCESS.getValue();
    }

    public boolean twoStepDownloadSuccess() {
        return progress == RewardState.TWO_STEP_DOWNLOAD_SUCCESS.getValue();
    }

    public boolean twoStepInstallSuccess() {
        return progress == RewardState.TWO_STEP_INSTALL_SUCCESS.getValue();
    }

    public boolean twoStepOpenOnce() {
        return progress == RewardState.TWO_STEP_OPEN_ONCE.getValue();
    }

    public boolean twoStepOpenOnceCompleted() {
        return progress == RewardState.TWO_STEP_OPEN_ONCE_COMPLETED.getValue();
    }

    public boolean twoStepOpenTwice() {
        return progress == RewardState.TWO_STEP_OPEN_TWICE.getValue();
    }

    public boolean twoStepOpenTwiceCompleted() {
        return progress == RewardState.TWO_STEP_OPEN_TWICE_COMPLETED.getValue();
    }

    public boolean twoStepActiveOnce() {
        return progress == RewardState.TWO_STEP_ACTIVE_ONCE.getValue();
    }

    public boolean twoStepActiveOnceCompleted() {
        return progress == RewardState.TWO_STEP_ACTIVE_ONCE_COMPLETED.getValue();
    }

    public boolean twoStepActiveTwice() {
        return progress == RewardState.TWO_STEP_ACTIVE_TWICE.getValue();
    }

    public boolean twoStepActiveTwiceCompleted() {
        return progress == RewardState.TWO_STEP_ACTIVE_TWICE_COMPLETED.getValue();
    }

    /**
     * status 0 means unfinished, 1 finished and 2 no more, following RewardTaskType.
     */
    public boolean isUnFinishedTask() {
        return status == RewardTaskType.UNFINISHED.getValue();
    }

    public boolean isFinishedTask() {
        return status == RewardTaskType.FINISHED.getValue();
    }

    public boolean isNoMoreTask() {
        return status == RewardTaskType.NO_MORE.getValue();
    }


    /**
     * Uses the same two fields that equals checks first, so items with the same id and type hash
     * alike. For example, id 7 with type 2 gives 31*7+2 = 219.
     */
    @Override
    public int hashCode() {
        return 31 * id + type;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A match on type and id alone makes two items equal, whatever their other fields hold.
        if (obj instanceof RewardItem) {
            RewardItem item = (RewardItem) obj;
            if (item.type == type && item.id == id) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Lists the core task fields. The tracking URLs, ads_phy_pos_id, forward_url, deeplink,
        // view_id, ad_id and activeActionTaskId are left out.
        return "RewardItem{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", open_reward=" + open_reward +
                ", tomorrow_open_reward=" + tomorrow_open_reward +
                ", active_reward=" + active_reward +
                ", active_duration=" + active_duration +
                ", desc='" + desc + '\'' +
                ", popup_word='" + popup_word + '\'' +
                ", download_url='" + download_url + '\'' +
                ", track_url='" + track_url + '\'' +
                ", package_name='" + package_name + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", app_size=" + app_size +
                ", progress=" + progress +
                ", current_size=" + current_size +
                ", open_duration=" + open_duration +
                ", morrow_open_duration=" + morrow_open_duration +
                ", secret_key='" + secret_key + '\'' +
                ", auto_status=" + auto_status +
                ", status=" + status +
                ", count_down=" + count_down +
                ", interval=" + interval +
                ", reward=" + reward +
                '}';
    }
}
