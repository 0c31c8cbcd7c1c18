/*
 * Mutable bean for one ad task, with snake_case fields exposed through plain getters and setters
 * that do no checking. The string and number fields start at non-null defaults and stay non-null
 * until a setter is passed null. The three URL lists have no default and stay null until set.
 * Getters hand back the stored objects themselves, so changing a returned list changes the bean.
 */
package com.telvolor.wallpaper.data.model;

import java.util.ArrayList;

public final class JiLiSDKBean {
    private String sts = "";
    /**
     * Boxed Integer and Long fields accept null through their setters; unboxing such a value into
     * an int or a long throws NullPointerException.
     */
    private Integer ad_id = 0;
    private String pid = "";
    private Integer action_type = 0;
    private String task_status = "";
    private String download_url = "";
    private String package_name = "";
    private String app_version = "";
    private Long app_size = 0L;
    /**
     * version_code is held as a String, not as a number, just like app_version.
     */
    private String version_code = "";
    private Integer amp_app_id = 0;
    /**
     * Null until setTrack_url is called, so callers must check it before iterating.
     */
    private ArrayList<String> track_url;
    private ArrayList<String> imp_track_urls;
    private ArrayList<String> click_track_urls;
    private String secret_key = "";

    public final String getSts() {
        return this.sts;
    }

    public final void setSts(String sts) {
        this.sts = sts;
    }

    public final Integer getAd_id() {
        return this.ad_id;
    }

    public final void setAd_id(Integer ad_id) {
        this.ad_id = ad_id;
    }

    public final String getPid() {
        return this.pid;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final Integer getAction_type() {
        return this.action_type;
    }

    public final void setAction_type(Integer action_type) {
        this.action_type = action_type;
    }

    public final String getTask_status() {
        return this.task_status;
    }

    public final void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public final String getDownload_url() {
        return this.download_url;
    }

    public final void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public final String getPackage_name() {
        return this.package_name;
    }

    public final void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public final String getApp_version() {
        return this.app_version;
    }

    public final void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public final Long getApp_size() {
        return this.app_size;
    }

    public final void setApp_size(Long app_size) {
        this.app_size = app_size;
    }

    public final String getVersion_code() {
        return this.version_code;
    }

    public final void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public final Integer getAmp_app_id() {
        return this.amp_app_id;
    }

    public final void setAmp_app_id(Integer amp_app_id) {
        this.amp_app_id = amp_app_id;
    }

    public final ArrayList<String> getTrack_url() {
        return this.track_url;
    }

    /**
     * Stores the caller's list itself, with no copy, so later edits to that list show through the
     * getter.
     */
    public final void setTrack_url(ArrayList<String> track_url) {
        this.track_url = track_url;
    }

    public final ArrayList<String> getImp_track_urls() {
        return this.imp_track_urls;
    }

    public final void setImp_track_urls(ArrayList<String> imp_track_urls) {
        this.imp_track_urls = imp_track_urls;
    }

    public final ArrayList<String> getClick_track_urls() {
        return this.click_track_urls;
    }

    public final void setClick_track_urls(ArrayList<String> click_track_urls) {
        this.click_track_urls = click_track_urls;
    }

    public final String getSecret_key() {
        return this.secret_key;
    }

    public final void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }
}
