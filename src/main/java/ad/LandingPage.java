/*
 * Describes an own ad's landing page, parsed once from JSON by fromJson. It holds the list of page
 * URLs, a cached flag, and a LandingPageData that pairs a video URL with its cover URL.
 */
package ad;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The landing page of an own ad: the page URLs to preload and, for video landing pages, the video
 * and its cover.
 */
public class LandingPage {
    public List<String> urls = new ArrayList<>();
    public boolean cached;
    public LandingPageData data;

    public static LandingPage fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LandingPage page = new LandingPage();
        page.urls = AdData2.toList(json.optJSONArray("urls"));
        page.cached = json.optBoolean("cached");
        // data is always created, even when neither key is present. Its fields then hold the empty
        // strings that optString yields, so callers test for emptiness rather than null.
        page.data = new LandingPageData(json.optString("video_url"), json.optString("cover_url"));
        return page;
    }

    public List<String> getUrls() {
        return urls;
    }

    public boolean isCached() {
        return cached;
    }

    public LandingPageData getData() {
        return data;
    }

    /**
     * An immutable pair of video and cover URLs; both are set only through the constructor.
     */
    public static class LandingPageData {
        public final String videoUrl;
        public final String coverUrl;

        public LandingPageData(String videoUrl, String coverUrl) {
            this.videoUrl = videoUrl;
            this.coverUrl = coverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
