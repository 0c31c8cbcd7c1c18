package com.example.framework_login.model;

/**
 * ICON_* come from portal type 1, LIVE_* from portal type 2.
 */
public enum HomeContentType {

    // icon信息
    // apk
    ICON_APK,
    // web
    ICON_WEB,
    // 外链
    ICON_OUTER,
    // 广告
    ICON_AD,

    // 直播信息
    // apk
    LIVE_APK,
    // web
    LIVE_WEB,

}
