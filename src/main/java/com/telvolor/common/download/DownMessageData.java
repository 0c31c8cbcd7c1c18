/*
 * Holds one downloadable item record as Gson maps it from JSON: reward amounts, durations,
 * download and tracking URLs, package and version details, and download progress. Identity depends
 * on type and id alone. equals accepts any DownMessageData with the same pair, and hashCode mixes
 * the same two numbers, so hash-based collections treat records with that pair as one item even
 * when other fields differ. Because it is Serializable, the record can be passed as a Serializable
 * extra. toString prints every field except placementAd_Id and ad_id.
 */
package com.telvolor.common.download;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import framework.base.lang.core.BaseEntity;

import java.io.Serializable;

public class DownMessageData extends BaseEntity implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("open_reward")
    public int open_reward;
    @SerializedName("tomorrow_open_reward")
    public int tomorrow_open_reward;
    @SerializedName("active_reward")
    public int active_reward;
    @SerializedName("active_duration")
    public long active_duration;
    @SerializedName("desc")
    public String desc;
    @SerializedName("popup_word")
    public String popup_word;
    @SerializedName("download_url")
    public String download_url;
    @SerializedName("track_url")
    public String track_url;
    @SerializedName("package_name")
    public String package_name;
    @SerializedName("app_version")
    public String app_version;
    @SerializedName("version_code")
    public int version_code;
    /**
     * app_size and current_size are separate stored values; nothing in this class derives progress
     * from them.
     */
    @SerializedName("app_size")
    public long app_size;
    @SerializedName("progress")
    public int progress;
    @SerializedName("current_size")
    public long current_size;
    @SerializedName("open_duration")
    public long open_duration;
    /**
     * The key is spelled morrow_open_duration, unlike tomorrow_open_reward above. Gson matches
     * keys exactly, so renaming either side drops the value.
     */
    @SerializedName("morrow_open_duration")
    public long morrow_open_duration;
    @SerializedName("secret_key")
    public String secret_key;
    @SerializedName("auto_status")
    public int auto_status;
    /**
     * Gson uses this mixed-case key exactly as written; any other spelling in the JSON leaves the
     * field null.
     */
    @SerializedName("placementAd_Id")
    public String placementAd_Id;

    @SerializedName("status")
    public int status;

    @SerializedName("ad_id")
    public String ad_id;



    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so a null argument goes straight to the fallback below.
        if (obj instanceof DownMessageData) {
            DownMessageData item = (DownMessageData) obj;
            // A record with id 7 and type 2 equals any other DownMessageData with id 7 and type 2,
            // whatever its title or URLs.
            if (item.type == type && item.id == id) {
                return true;
            }
        }
        // When the pair differs, or obj is some other type, the result is left to BaseEntity's
        // equals.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // This uses the same two fields as equals, so equal records hash alike. For example, type
        // 2 and id 7 give 31 * 2 + 7 = 69, and int overflow simply wraps.
        return 31 * type + id;
    }

    @Override
    public String toString() {
        // The output is labelled RewardItem. Fields added to the class later will not appear here
        // unless they are added to this string.
        return "RewardItem{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", open_reward=" + open_reward +
                ", tomorrow_open_reward=" + tomorrow_open_reward +
                ", active_reward=" + active_reward +
                ", active_duration=" + active_duration +
                ", desc='" + desc + '\'' +
                ", popup_word='" + popup_word + '\'' +
                ", download_url='" + download_url + '\'' +
                ", track_url='" + track_url + '\'' +
                ", package_name='" + package_name + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", app_size=" + app_size +
                ", progress=" + progress +
                ", current_size=" + current_size +
                ", open_duration=" + open_duration +
                ", morrow_open_duration=" + morrow_open_duration +
                ", secret_key='" + secret_key + '\'' +
                ", auto_status=" + auto_status +
                ", status=" + status +
                '}';
    }
}
