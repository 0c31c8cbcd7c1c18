/*
 * String keys for DSP ads: three popup ad slot ids and one home-banner slot id, plus the key of
 * the DSP version cloud switch.
 */
package com.telvolor.common.ad.dsp;

public class DspConst {

    public static final String DSP_AD_ID_DIALOG = "YOUR_DSP_AD_ID_DIALOG"; //弹出广告

    public static final String DSP_AD_ID_BIG_IMAGE_DIALOG = "YOUR_DSP_AD_ID_BIG_IMAGE_DIALOG"; //弹出广告

    public static final String DSP_AD_ID_P_POPUP = "YOUR_DSP_AD_ID_P_POPUP"; //弹出广告

    public static final String DSP_AD_ID_HOME_BANNER = "YOUR_DSP_AD_ID_HOME_BANNER"; //bannner广告

    /*----------------------  Switch ------------------------*/
    public static final String CLOUD_DSP_VERSION = "cloud_dsp_version_switch";
}
