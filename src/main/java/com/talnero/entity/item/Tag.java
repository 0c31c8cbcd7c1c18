/*
 * Data holder for a tag, filled from JSON by Gson, whose @SerializedName keys map snake_case
 * fields, and Serializable so it can be passed as a whole. Plain fields hold the raw values, while
 * accessors derive flags from them: validity from status, official from hashTagType, original from
 * original, and follow state from relation. The follow flag is then cached and can be overridden.
 * copy() builds a shallow duplicate for callers that need a separate object.
 */
package com.talnero.entity.item;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Tag implements Serializable {
    private static final long serialVersionUID = -4396906017044516452L;

    public String id;
    public String name;
    public Img img;
    public String type;
    public int original;
    /**
     * Defaults to 1, so a Tag whose JSON lacks a status still counts as valid in isValid().
     */
    private int status = 1;
    public long duration;
    @SerializedName("play_count")
    public int playCount;
    @SerializedName("hashtag_type")
    private String hashTagType;
    @SerializedName("original_first")
    private int originalFirst;
    @SerializedName("source")
    public Source source;
    /**
     * -1 means no relation given; isFollowed() only treats 1 as followed.
     */
    public int relation = -1;
    @SerializedName("follower_count")
    private long followerCount;
    private String page;
    private String abtest;
    @SerializedName("item_count")
    private long itemCount;
    /**
     * Boxed so null can mean not yet resolved; isFollowed() fills it from relation on first use.
     */
    private Boolean isFollowed;
    private boolean showToast = true;

    @SerializedName("max_version")
    public String maxVersion;
    public String version;

    public String abTestEx;
    public String pageEx;
    public String referrerEx;

    @SerializedName("extra_info")
    public ExtraInfo extraInfo;
    public boolean hasShow = false;

    /**
     * Shallow copy: img and source are shared with the original, and maxVersion, version,
     * extraInfo and hasShow stay at their defaults in the copy.
     */
    public Tag copy() {
        Tag copy = new Tag();
        copy.id = this.getId();
        // getType() always returns "keyword", so the copy's type is "keyword" even if this.type
        // held something else.
        copy.type = this.getType();
        copy.name = this.name;
        copy.img = this.img;
        copy.original = this.original;
        copy.status = this.status;
        copy.duration = this.duration;
        copy.playCount = this.playCount;
        copy.hashTagType = this.hashTagType;
        copy.originalFirst = this.originalFirst;
        copy.source = this.source;
        copy.relation = this.relation;
        copy.followerCount = this.followerCount;
        copy.page = this.page;
        copy.abtest = this.abtest;
        copy.itemCount = this.itemCount;
        copy.isFollowed = this.isFollowed;
        copy.showToast = this.showToast;

        copy.abTestEx = abTestEx;
        copy.pageEx = pageEx;
        copy.referrerEx = referrerEx;
        return copy;
    }

    @Keep
    public static class Img implements Serializable {

        @SerializedName("default_url")
        public String defaultUrl;
    }

    @Keep
    public static class Source implements Serializable {
        public String url;
        public String path;

        @SerializedName("download_url")
        public String downloadUrl;

        @SerializedName("filesize")
        public long fileSize;
    }

    public static class ExtraInfo implements Serializable {
        public PropTypeInfo propTypeInfo;

        public static class PropTypeInfo implements Serializable {
            public int triggerCode;
            public String bundlepath;
            public List<TypelistBean> typelist;
            public String firstTriggerCode;
            public String secondTriggerCode;

            public static class TypelistBean implements Serializable {
                @SerializedName("type")
                public String typeX;
                public List<String> subtypeList;
            }
        }
    }

    public long getFollowCount() {
        return followerCount;
    }

    public boolean isValid() {
        return status == 1;
    }

    public void setFollowCount(long followCount) {
        this.followerCount = followCount;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        if (img == null) {
            return null;
        }
        return img.defaultUrl;
    }

    /**
     * Ignores the type field.
     */
    public String getType() {
        return "keyword";
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isOfficialHashTag() {
        return "official".equals(hashTagType);
    }

    /**
     * Resolves once and caches, so changing relation afterwards no longer changes the result; only
     * setIsFollowed does. Example: relation 1 gives true, relation -1 gives false.
     */
    public boolean isFollowed() {
        if (isFollowed == null) {
            isFollowed = relation == 1;
        }
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollow) {
        isFollowed = isFollow;
    }

    public boolean showToast() {
        return showToast;
    }

    public String getDownloadUrl() {
        return source == null ? null : source.downloadUrl;
    }

    public String getReferrer() {
        return null;
    }

    public long getItemCount() {
        return itemCount;
    }

    public String getAbTest() {
        return abtest;
    }

    public boolean isOriginal() {
        return original == 1;
    }

    public String getPage() {
        return page;
    }
}
