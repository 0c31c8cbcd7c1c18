/*
 * Serializable record for one game entry filled by Gson, with JSON keys renamed through
 * SerializedName. The fields type and tableName have no annotation, so they bind to JSON keys of
 * exactly those names.
 */
package com.telvolor.wallpaper.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameModel implements Serializable, Cloneable {

    @SerializedName("id")
    public int id;
    public int type;
    public String tableName;
    @SerializedName("title")
    public String mainTitle;
    @SerializedName("description")
    public String subtitle;
    @SerializedName("link")
    public String playUrl;
    @SerializedName("icon")
    public String mainImgUrl;
    @SerializedName("subIcon")
    public String subImgUrl;
}
