/*
 * Serializable bean for one download task record: ad and app ids, size, version, package name,
 * download and tracking URLs, icon, title, popup text, a key, and status and type codes. Every
 * field is private, with a getter and setter that only read or assign it, and nothing is validated
 * beyond Java's zero and null defaults. Fields use snake_case names and carry no @SerializedName,
 * so reflection-based JSON mapping must use keys spelled exactly like the field names.
 */
package com.example.framework_login.me.autotask;

import java.io.Serializable;

public class DownloadGarreRelMsg implements Serializable {
    private int ad_id;
    private int amp_app_id;
    /**
     * app_size is the only long field; every other numeric field is an int.
     */
    private long app_size;
    private String app_version;
    /**
     * Both tracking-URL fields are held as one String each; this class does no splitting.
     */
    private String click_track_urls;
    private String download_url;
    private String icon;
    private int id;
    private String imp_track_urls;
    private String package_name;
    private String popup_word;
    private String secret_key;
    /**
     * status and type are raw ints whose meanings are not defined in this class.
     */
    private int status;
    private String title;
    private String track_url;
    private int type;
    /**
     * version_code is an int kept apart from the String app_version, and nothing here checks that
     * the two agree.
     */
    private int version_code;

    public int getAd_id() {
        return ad_id;
    }

    public int getAmp_app_id() {
        return amp_app_id;
    }

    public long getApp_size() {
        return app_size;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getClick_track_urls() {
        return click_track_urls;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImp_track_urls() {
        return imp_track_urls;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPopup_word() {
        return popup_word;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTrack_url() {
        return track_url;
    }

    public int getType() {
        return type;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAmp_app_id(int amp_app_id) {
        this.amp_app_id = amp_app_id;
    }

    public void setApp_size(long app_size) {
        this.app_size = app_size;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setClick_track_urls(String click_track_urls) {
        this.click_track_urls = click_track_urls;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImp_track_urls(String imp_track_urls) {
        this.imp_track_urls = imp_track_urls;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPopup_word(String popup_word) {
        this.popup_word = popup_word;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrack_url(String track_url) {
        this.track_url = track_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
