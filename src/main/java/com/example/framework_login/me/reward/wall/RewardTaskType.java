/*
 * Task status codes 0 to 2 that RewardItem.status is compared against; an unset status of 0 reads
 * as UNFINISHED.
 */
package com.example.framework_login.me.reward.wall;

public enum RewardTaskType {
    UNFINISHED(0),
    FINISHED(1),
    NO_MORE(2);

    private final int mValue;

    RewardTaskType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }
}
