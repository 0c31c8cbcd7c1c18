/*
 * Pairs one day's sign-in task with an incentive task, each kept in a nested Serializable holder.
 * The class extends BaseEntity and also implements Serializable. SignTask carries the status code,
 * the reward, the conversion rate and the display text around the amount. VideoTask holds only an
 * id and a progress value. Every class here overrides toString to list its fields.
 */
package com.example.framework_login.model.continuous;

import framework.base.lang.core.BaseEntity;

import java.io.Serializable;

public class OneDayTask extends BaseEntity implements Serializable {

    public SignTask sign_task;

    public VideoTask incentive_task;

    @Override
    public String toString() {
        return "OneDayTask{" +
                "sign_task=" + sign_task +
                ", incentive_task=" + incentive_task +
                '}';
    }

    public static class SignTask implements Serializable {

        public int id;
        /*
         * 0: 可签到未签到
         * 1：已领取
         * 2：可签到
         * 3：待解锁
         * */
        public int status;

        public String day;
        public int reward;
// 金币除以rate就是美元
        public int rate;

        // 金额币值
        public String currency_pre;

        public String pre_text;
        public String post_text;
        /**
         * This progress belongs to the sign task itself and is separate from the VideoTask
         * progress.
         */
        public int progress;

        public boolean is_last_day;

        @Override
        public String toString() {
            return "SignTask{" +
                    "id=" + id +
                    ", progress=" + progress +
                    ", status=" + status +
                    ", day='" + day + '\'' +
                    ", reward=" + reward +
                    ", rate=" + rate +
                    ", currency_pre='" + currency_pre + '\'' +
                    ", pre_text='" + pre_text + '\'' +
                    ", post_text='" + post_text + '\'' +
                    ", is_last_day=" + is_last_day +
                    '}';
        }
    }

    public static class VideoTask implements Serializable {

        public int id;
        public int progress;

        @Override
        public String toString() {
            return "VideoTask{" +
                    "id=" + id +
                    ", progress=" + progress +
                    '}';
        }
    }
}
