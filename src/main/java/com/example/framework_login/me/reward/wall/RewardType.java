/*
 * Task kind codes that RewardItem.type is compared against; DEFAULT is 0, the field's initial
 * value, and no kind uses 1.
 */
package com.example.framework_login.me.reward.wall;

public enum RewardType {
    DEFAULT(0),
    OPEN_ONCE(2),
    OPEN_TWICE(3),
    ACTIVE_ONCE(4),
    ACTIVE_TWICE(5),
    REWARD_VIDEO(6);

    public final int mState;

    RewardType(int state) {
        this.mState = state;
    }

    public int getValue() {
        return this.mState;
    }

}
