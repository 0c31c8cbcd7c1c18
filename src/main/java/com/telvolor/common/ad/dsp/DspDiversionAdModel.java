/*
 * Holds one ad as the ad-source endpoint returns it. DspManagerUtil.adSourceFromRequest fills it
 * with a plain Gson from the response's data field, DspRenderView shows its material, and
 * DspManagerUtil.clickDspAd reads the diversion type and detail to choose what a click opens.
 * Field names are the JSON keys, so renaming a field leaves it at its default after parsing.
 */
package com.telvolor.common.ad.dsp;

import java.util.List;

public class DspDiversionAdModel {
    private String id;

    /**
     * Required for any click: clickDspAd ignores the click when this is null, and clickEventDsp
     * reads its package name as the report's appid without checking it.
     */
    private DiversionDetail diversion_detail;

    private DspSafeDetail dune_safe_detail;

    private String resourceId;

    /**
     * Only 2 is singled out: clickEventDsp then reports the alternate strategy value instead of
     * "normal"; 0, the default when the key is absent, counts as normal.
     */
    private int isSafe;

    private List<String> websites;


    /**
     * 广告js类型
     */
    private String ad_source_detail;

    /**
     * 广告类型
     */
    private String advert_type;

    /**
     * 展示时长
     */
    private int duration;

    /**
     * Title, description, button text, banner and icon come from here; DspRenderView shows nothing
     * when it is null, and the webview case falls back to an empty title.
     */
    private Material material;

    /**
     * Passed unchanged to the click event builder's pve setting.
     */
    private String pve_cur;

    /**
     * 来自哪个场景
     */
    private String scene_name;

    /**
     * 1: download apk, 2 webview, 3,google play
     */
    private int diversion_type;

    /**
     * Boxed, unlike duration, so a limit the response omits stays null rather than reading as 0.
     */
    private Integer ceil_hour;

    private Integer ceil_day;

    private Integer show_interval;



    public String getAd_source_detail() {
        return ad_source_detail;
    }

    public String getAdvert_type() {
        return advert_type;
    }

    public Integer getCeil_day() {
        return ceil_day;
    }

    public Integer getCeil_hour() {
        return ceil_hour;
    }

    public DiversionDetail getDiversion_detail() {
        return diversion_detail;
    }

    /**
     * Compared in clickDspAd: 1 opens download_url as a URI, 2 opens forward_url in
     * DspBrowserActivity, 3 opens the market; any other value, 0 included, opens nothing but still
     * logs the click.
     */
    public int getDiversion_type() {
        return diversion_type;
    }

    public DspSafeDetail getDune_safe_detail() {
        return dune_safe_detail;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public int getIsSafe() {
        return isSafe;
    }

    public Material getMaterial() {
        return material;
    }

    public String getPve_cur() {
        return pve_cur;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getScene_name() {
        return scene_name;
    }

    public Integer getShow_interval() {
        return show_interval;
    }

    public List<String> getWebsites() {
        return websites;
    }

    public void setAd_source_detail(String ad_source_detail) {
        this.ad_source_detail = ad_source_detail;
    }

    public void setAdvert_type(String advert_type) {
        this.advert_type = advert_type;
    }

    public void setCeil_day(Integer ceil_day) {
        this.ceil_day = ceil_day;
    }

    public void setCeil_hour(Integer ceil_hour) {
        this.ceil_hour = ceil_hour;
    }

    public void setDiversion_detail(DiversionDetail diversion_detail) {
        this.diversion_detail = diversion_detail;
    }

    public void setDiversion_type(int diversion_type) {
        this.diversion_type = diversion_type;
    }

    public void setDune_safe_detail(DspSafeDetail dune_safe_detail) {
        this.dune_safe_detail = dune_safe_detail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSafe(int isSafe) {
        this.isSafe = isSafe;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setPve_cur(String pve_cur) {
        this.pve_cur = pve_cur;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public void setShow_interval(Integer show_interval) {
        this.show_interval = show_interval;
    }

    public void setWebsites(List<String> websites) {
        this.websites = websites;
    }
}
