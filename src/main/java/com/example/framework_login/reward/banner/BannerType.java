/*
 * Maps each banner kind to the int code stored in BannerItem.type.
 */
package com.example.framework_login.reward.banner;

public enum BannerType {
    TO_HTML(1),//h5外链
    TO_NATIVE_PAGE(2);//站内跳转

    public final int mType;

    BannerType(int type) {
        mType = type;
    }

    public int getValue() {
        return mType;
    }
}
