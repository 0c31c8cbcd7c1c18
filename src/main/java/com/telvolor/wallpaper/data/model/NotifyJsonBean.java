/*
 * Field-for-field twin of NotifyBean, with four nullable strings and their accessors, but a
 * distinct Serializable class, so converting between the two means copying each field by hand.
 */
package com.telvolor.wallpaper.data.model;

import java.io.Serializable;

public class NotifyJsonBean implements Serializable {
    private String portal;
    private String open_type;

    private String web_title;
    private String web_url;

    public String getPortal() {
        return portal;
    }

    public String getOpen_type() {
        return open_type;
    }


    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getWeb_title() {
        return web_title;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_title(String web_title) {
        this.web_title = web_title;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
