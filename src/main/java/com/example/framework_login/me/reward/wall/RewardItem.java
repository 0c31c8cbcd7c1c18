/*
 * Gson-mapped reward task and the app behind it: its kind, status and step progress, rewards,
 * durations and download details. Three int fields drive its behaviour, each compared by plain
 * equality through one small predicate per constant: type against RewardType values, status
 * against RewardTaskType values and progress against RewardState values. Grouping predicates build
 * on the type checks to sort tasks into one-step, two-step and reward-video kinds. Equality and
 * hash rest on type and id alone.
 */
package com.example.framework_login.me.reward.wall;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import framework.base.lang.core.BaseEntity;

import java.io.Serializable;

public class RewardItem extends BaseEntity implements Serializable {

    /**
     * Together with type, id decides equality and the hash, so two items that differ only in other
     * fields count as the same task.
     */
    @SerializedName("id")
    public int id = 0;

    /**
     * Matched against RewardType values; the initial 0 equals DEFAULT, which none of the task
     * predicates accept.
     */
    @SerializedName("type")
    public int type = 0;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("open_reward")
    public int open_reward;

    @SerializedName("tomorrow_open_reward")
    public int tomorrow_open_reward;

    @SerializedName("active_reward")
    public int active_reward;

    @SerializedName("active_duration")
    public long active_duration;

    @SerializedName("desc")
    public String desc;

    @SerializedName("popup_word")
    public String popup_word;

    @SerializedName("download_url")
    public String download_url;

    @SerializedName("track_url")
    public String track_url;

    @SerializedName("package_name")
    public String package_name;

    @SerializedName("auto_status")
    public int auto_status;

    @SerializedName("app_version")
    public String app_version;

    @SerializedName("version_code")
    public int version_code;

    @SerializedName("app_size")
    public long app_size;

    /**
     * Matched against RewardState values by the one-step and two-step predicates below; the
     * initial 0 matches no state, so all of them return false until a value is set.
     */
    @SerializedName("progress")
    public int progress;

    @SerializedName("current_size")
    public long current_size;

    @SerializedName("open_duration")
    public long open_duration;

    @SerializedName("morrow_open_duration")
    public long morrow_open_duration;

    @SerializedName("secret_key")
    public String secret_key;

    /**
     * Matched against RewardTaskType; an item whose status was never set holds 0 and counts as
     * unfinished.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("count_down")
    public long count_down;

    @SerializedName("interval")
    public long interval;

    @SerializedName("reward")
    public int reward;


    /**
     * True for types 2 to 6, every RewardType except DEFAULT; a type of 0, 1 or any other code
     * makes the item unsupported.
     */
    public boolean isSupported() {
        return isOpenTask() || isOpenTwiceTask() || isActiveTask() || isActiveTwiceTask() || isRewardVideoTask();
    }

    /**
     * One-step means OPEN_ONCE or ACTIVE_ONCE (types 2 or 4) and two-step below means OPEN_TWICE
     * or ACTIVE_TWICE (3 or 5); a reward video (6) is neither.
     */
    public boolean isOneStepTask() {
        return isOpenTask() || isActiveTask();
    }

    public boolean isTwoStepTask() {
        return isActiveTwiceTask() || isOpenTwiceTask();
    }

    public boolean isRewardVideoTask() {
        return type == RewardType.REWARD_VIDEO.getValue();
    }

    public boolean isOpenTask() {
        return type == RewardType.OPEN_ONCE.getValue();
    }

    public boolean isActiveTask() {
        return type == RewardType.ACTIVE_ONCE.getValue();
    }

    public boolean isOpenTwiceTask() {
        return type == RewardType.OPEN_TWICE.getValue();
    }

    public boolean isActiveTwiceTask() {
        return type == RewardType.ACTIVE_TWICE.getValue();
    }

    /**
     * Status 0 is unfinished, 1 finished and 2 no more; any other status makes all three
     * predicates false.
     */
    public boolean isFinishedTask() {
        return status == RewardTaskType.FINISHED.getValue();
    }

    public boolean isUnFinishedTask() {
        return status == RewardTaskType.UNFINISHED.getValue();
    }

    public boolean isNoMoreTask() {
        return status == RewardTaskType.NO_MORE.getValue();
    }

    /**
     * Each progress predicate tests one exact value, and every RewardState value differs, so at
     * most one is true for an item; none checks type, so a one-step state can hold on a two-step
     * task.
     */
    public boolean oneStepInstallSuccess() {
        return progress == RewardState.ONE_STEP_INSTALL_SUCCESS.getValue();
    }

    public boolean oneStepDownloadSuccess() {
        return progress == RewardState.ONE_STEP_DOWNLOAD_SUCCESS.getValue();
    }

    public boolean oneStepDownloading() {
        return progress == RewardState.ONE_STEP_DOWNLOAD_PROCESS.getValue();
    }

    public boolean oneStepNotDownload() {
        return progress == RewardState.ONE_STEP_DEFAULT.getValue();
    }

    public boolean oneStepOpenOnceCompleted() {
        return progress == RewardState.ONE_STEP_OPEN_ONCE_COMPLETED.getValue();
    }

    public boolean oneStepOpenOnce() {
        return progress == RewardState.ONE_STEP_OPEN_ONCE.getValue();
    }

    public boolean oneStepActiveOnceCompleted() {
        return progress == RewardState.ONE_STEP_ACTIVE_ONCE_COMPLETED.getValue();
    }

    public boolean oneStepActiveOnce() {
        return progress == RewardState.ONE_STEP_ACTIVE_ONCE.getValue();
    }

    /**
     * Two-step states add open-twice and active-twice stages; progress 108, for example, satisfies
     * twoStepOpenTwiceCompleted and nothing else.
     */
    public boolean twoStepInstallSuccess() {
        return progress == RewardState.TWO_STEP_INSTALL_SUCCESS.getValue();
    }

    public boolean twoStepDownloadSuccess() {
        return progress == RewardState.TWO_STEP_DOWNLOAD_SUCCESS.getValue();
    }

    public boolean twoStepDownloading() {
        return progress == RewardState.TWO_STEP_DOWNLOAD_PROCESS.getValue();
    }

    public boolean twoStepNotDownload() {
        return progress == RewardState.TWO_STEP_DEFAULT.getValue();
    }

    public boolean twoStepOpenOnceCompleted() {
        return progress == RewardState.TWO_STEP_OPEN_ONCE_COMPLETED.getValue();
    }

    public boolean twoStepOpenOnce() {
        return progress == RewardState.TWO_STEP_OPEN_ONCE.getValue();
    }

    public boolean twoStepOpenTwiceCompleted() {
        return progress == RewardState.TWO_STEP_OPEN_TWICE_COMPLETED.getValue();
    }

    public boolean twoStepOpenTwice() {
        return progress == RewardState.TWO_STEP_OPEN_TWICE.getValue();
    }

    public boolean twoStepActiveOnceCompleted() {
        return progress == RewardState.TWO_STEP_ACTIVE_ONCE_COMPLETED.getValue();
    }

    public boolean twoStepActiveOnce() {
        return progress == RewardState.TWO_STEP_ACTIVE_ONCE.getValue();
    }

    public boolean twoStepActiveTwiceCompleted() {
        return progress == RewardState.TWO_STEP_ACTIVE_TWICE_COMPLETED.getValue();
    }

    public boolean twoStepActiveTwice() {
        return progress == RewardState.TWO_STEP_ACTIVE_TWICE.getValue();
    }

    /**
     * Two items with the same type and id count as equal whatever their other fields hold.
     * Otherwise the result falls back to BaseEntity's equality.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RewardItem) {
            if (((RewardItem) obj).type == this.type && ((RewardItem) obj).id == this.id) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals for matching type and id: type 2, id 5 gives 31*2+5 = 67. Different
        // pairs can still collide, such as type 0, id 67.
        return 31 * type + id;
    }

    @Override
    public String toString() {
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
