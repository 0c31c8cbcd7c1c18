/*
 * Plain string holder for an app promoted by a DSP ad: its name, size, version and version code,
 * its forward, download and tracking URLs, its package name and a secret key, each with a getter
 * and setter.
 */
package com.telvolor.common.ad.dsp;

public class DiversionDetail {
    private String app_name;
    /**
     * The size is kept as a string, so any unit or formatting arrives exactly as supplied.
     */
    private String app_size;
    private String app_version;
    private String forward_url;
    private String download_url;
    /**
     * A package name that can be passed to AndroidUtilities.checkApkExist or isAppInstalled to
     * test whether the app is already on the device.
     */
    private String package_name;
    private String track_url;
    private String secret_key;
    /**
     * Held as a string, unlike Android's integer versionCode, so callers that compare versions
     * must parse it first.
     */
    private String version_code;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getForward_url() {
        return forward_url;
    }

    public void setForward_url(String forward_url) {
        this.forward_url = forward_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTrack_url() {
        return track_url;
    }

    public void setTrack_url(String track_url) {
        this.track_url = track_url;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

}
