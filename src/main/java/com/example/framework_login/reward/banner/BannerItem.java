/*
 * Holds one banner's data. The type code decides whether jump_h5_url or jump_page is the target,
 * and the two is- checks compare it with the BannerType codes.
 */
package com.example.framework_login.reward.banner;

import framework.base.lang.core.BaseEntity;

import java.io.Serializable;

/**
 * 横幅
 */
public class BannerItem extends BaseEntity implements Serializable {
    public int id;
    public int type;//1:h5外链 2:站内跳转
    public int progress;
    public String cover;//横幅封面
    public String jump_h5_url;//外链需要
    public JumpPageOrder jump_page;//站内跳转页

    /**
     * A type other than 1 or 2 makes both checks false, so such a banner matches neither target.
     */
    public boolean isGoToHtmlOrder() {
        return type == BannerType.TO_HTML.getValue();
    }

    public boolean isGoToNativePageOrder() {
        return type == BannerType.TO_NATIVE_PAGE.getValue();
    }

    /**
     * Implements Serializable itself, because Java serialization of a BannerItem fails if a
     * non-null field's class is not serializable.
     */
    public static class JumpPageOrder implements Serializable {
        public String jump_page_desc;

        @Override
        public String toString() {
            return "JumpPageOrder{" +
                    "jump_page_desc='" + jump_page_desc + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BannerItem{" +
                "id=" + id +
                ", type=" + type +
                ", progress=" + progress +
                ", cover='" + cover + '\'' +
                ", jump_h5_url='" + jump_h5_url + '\'' +
                ", jump_page=" + jump_page +
                '}';
    }
}
