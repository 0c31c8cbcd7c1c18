/*
 * Holds the text and image fields of one DSP ad creative; Gson fills them by field name, so
 * button_desc and upload_banner must match the JSON keys, and absent keys stay null.
 */
package com.telvolor.common.ad.dsp;

/**
 * The creative of a DSP ad as the DSP server sends it (read by Gson).
 */
public class Material {
    private String title;
    private String description;
    private String button_desc;
    private String upload_banner;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButton_desc() {
        return button_desc;
    }

    public String getUpload_banner() {
        return upload_banner;
    }

    public String getIcon() {
        return icon;
    }
}
