/*
 * Holds the creative assets of an own ad, filled once from its JSON by fromJson and read through
 * getters. Missing keys leave empty strings, zeros or false, except muteVisible, which defaults to
 * true.
 */
package ad;

import org.json.JSONObject;

/**
 * What an own ad shows: image, icon, texts, an HTML/JS tag for web ads and a video for video ads.
 */
public class AdMaterial {
    public int showType;
    public String imageUrl;
    public String iconUrl;
    public float height;
    public float width;
    public int widthMode;
    public String title;
    public String description;
    public String buttonText;
    public String jsTag;
    public boolean mraid;
    public String videoUrl;
    public int rewardTime;
    public boolean muteVisible;

    /**
     * Returns null for null input so callers can tell a missing material apart. Every key is
     * optional, so a partial object still yields a material with defaults for the rest.
     */
    public static AdMaterial fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdMaterial material = new AdMaterial();
        material.showType = json.optInt("show_type");
        material.imageUrl = json.optString("image_url");
        material.iconUrl = json.optString("icon_url");
        // height and width arrive as doubles and are narrowed to float; an absent or non-numeric
        // value gives 0.
        material.height = (float) json.optDouble("height", 0);
        material.width = (float) json.optDouble("width", 0);
        material.widthMode = json.optInt("width_mode");
        material.title = json.optString("title");
        material.description = json.optString("desc");
        material.buttonText = json.optString("button_text");
        // A missing js_tag yields an empty string, and AdTypeChecker.isWebAction tests it with
        // TextUtils.isEmpty, so an empty tag and no mraid flag mean a non-web creative.
        material.jsTag = json.optString("js_tag");
        material.mraid = json.optBoolean("mraid");
        material.videoUrl = json.optString("video_url");
        material.rewardTime = json.optInt("reward_time");
        // Unlike the other flags, a missing mute_visible counts as true, so it stays visible
        // unless the JSON turns it off.
        material.muteVisible = json.optBoolean("mute_visible", true);
        return material;
    }

    public int getShowType() {
        return showType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public int getWidthMode() {
        return widthMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getJsTag() {
        return jsTag;
    }

    public boolean isMraid() {
        return mraid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Seconds of playback after which a rewarded video grants its reward.
     */
    public int getRewardTime() {
        return rewardTime;
    }

    public boolean isMuteVisible() {
        return muteVisible;
    }
}
