/*
 * Describes one content frame and its list of content entries, and converts each entry into the
 * flat HomeContent model. toHomeContent copies the shared fields and picks a HomeContentType from
 * the type and sub_type pair. It then builds all three info blocks (APK, web and live) for every
 * entry, whatever the type. isAd tests the frame's own type and ad_type, not those of its
 * contents.
 */
package com.example.framework_login.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Frame implements Serializable {

    public long frame_id;

    // 类型，1:icon, 2:直播, 3:广告
    public String type;

    public String country;

    public String ad_type;
    public String frame;

    // 内容
    public List<Content> contents;

    public static class Content implements Serializable {

        public long content_id;

        public long frame_id;

        // 对应portal
        public String type;

        // 1:APK, 2:WEB, 3:外链，4：广告
        public String sub_type;

        public String country;

        // 标题
        public String title;

        // 时长
        public long duration;
        public String ad_type;

        // 是否支持落地页， 0:不支持 1:支持
        public int landing;
        // 落地页图片
        public String landing_img;

        // APK 字段
        public String download_url;
        public int version_code;
        public String secret_key;
        public String package_name;

        public String app_icon;
        public long app_size;
        public String app_version;

        public String track_url;

        // WEB, 外链字段
        public String upload_icon;
        public String forward_url;

        // 直播
        public String button_txt;
        public String description;

        /**
         * The type and sub_type strings together choose the enum value. For example, type "1" with
         * sub_type "4" gives ICON_AD. Any pair not listed, such as type "2" with sub_type "3",
         * leaves homeContent.type null.
         */
        public HomeContent toHomeContent() {
            HomeContent homeContent = new HomeContent();
            homeContent.title = title;
            homeContent.adId = ad_type;
            homeContent.duration = duration;
            // Only an exact value of 1 turns the landing page on; 0 or any other number turns it
            // off.
            homeContent.landingPageSupported = landing == 1;
            homeContent.landingPageImg = landing_img;
            // String.valueOf turns a null type into the text "null", so portal is never null.
            homeContent.portal = String.valueOf(type);
            // equals is called on the literal, so a null type or sub_type matches nothing and
            // causes no exception.
            if ("1".equals(type)) {
                // 1， icon
                if ("1".equals(sub_type)) {
                    // apk
                    homeContent.type = HomeContentType.ICON_APK;
                } else if ("2".equals(sub_type)) {
                    // web
                    homeContent.type = HomeContentType.ICON_WEB;
                } else if ("3".equals(sub_type)) {
                    // 外链
                    homeContent.type = HomeContentType.ICON_OUTER;
                } else if ("4".equals(sub_type)) {
                    // 广告
                    homeContent.type = HomeContentType.ICON_AD;
                }
            } else if ("2".equals(type)) {
                // 2, 直播
                if ("1".equals(sub_type)) {
                    // apk
                    homeContent.type = HomeContentType.LIVE_APK;
                } else if ("2".equals(sub_type)) {
                    // web
                    homeContent.type = HomeContentType.LIVE_WEB;
                }
            }

            // The APK block is filled for every entry, including web and live ones, by copying the
            // APK fields as they are.
            HomeContent.ApkInfo apkInfo = new HomeContent.ApkInfo();
            apkInfo.contentId = content_id;
            apkInfo.title = title;
            apkInfo.appIcon = app_icon;
            apkInfo.appSize = app_size;
            apkInfo.appVersion = app_version;
            apkInfo.downloadUrl = download_url;
            apkInfo.packageName = package_name;
            apkInfo.trackUrl = track_url;
            apkInfo.versionCode = version_code;
            apkInfo.secretKey = secret_key;
            homeContent.apkInfo = apkInfo;

            // upload_icon fills both the web icon here and the live uploadIcon below, while the
            // live appIcon takes app_icon.
            HomeContent.WebInfo webInfo = new HomeContent.WebInfo();
            webInfo.appIcon = upload_icon;
            webInfo.forwardUrl = forward_url;
            homeContent.webInfo = webInfo;

            HomeContent.LiveInfo liveInfo = new HomeContent.LiveInfo();
            liveInfo.buttonTxt = button_txt;
            liveInfo.appIcon = app_icon;
            liveInfo.description = description;
            liveInfo.uploadIcon = upload_icon;
            homeContent.liveInfo = liveInfo;

            return homeContent;
        }
    }

    /**
     * True only for frame type "3" with a non-empty ad_type. TextUtils.isEmpty treats null and ""
     * the same way.
     */
    public boolean isAd() {
        return "3".equals(type) && !TextUtils.isEmpty(ad_type);
    }

}
