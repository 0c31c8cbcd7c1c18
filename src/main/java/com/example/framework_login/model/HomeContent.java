/*
 * Flat view of one content entry, as produced by Frame.Content.toHomeContent. That method sets
 * type from the portal and sub-type codes and fills all three nested blocks. type stays null when
 * the codes match no case. ApkInfo, WebInfo and LiveInfo hold the download fields, the link fields
 * and the live-entry fields.
 */
package com.example.framework_login.model;

public class HomeContent {

    public String portal;
    public String title;
    public String frame;

    public HomeContentType type;
    // 时长
    public long duration;
    // ad_id
    public String adId;

    // APK 字段
    public ApkInfo apkInfo;
    public WebInfo webInfo;

    // 是否支持落地页
    public boolean landingPageSupported;
    // 落地页
    public String landingPageImg;

    // 直播
    public LiveInfo liveInfo;

    public static class ApkInfo {

        public long contentId;

        public String title;
        public String downloadUrl;

        public int versionCode;
        public String secretKey;
        public String packageName;

        public String appIcon;
        public long appSize;
        public String appVersion;

        public String trackUrl;
    }

    public static class WebInfo {

        // WEB, 外链字段
        public String appIcon;
        public String forwardUrl;
    }

    public static class LiveInfo {

        // 内容
        public String buttonTxt;
        public String appIcon;
        public String description;
        public String uploadIcon;
    }

}
