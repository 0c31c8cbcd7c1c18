/*
 * Parses the ad server's JSON in fromJson and answers tracker lookups. Trackers keyed by event
 * under "tracking" are flattened into one list tagged with their key; the start, complete, skip
 * and close getters filter that list by VastEvent name. Impression, click and error trackers are
 * kept in separate lists. Each companion holds its own creativeView trackers. After parsing, only
 * setLocalVideoPath changes the object.
 */
package san.vast;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a VAST video ad the SDK uses, as the ad server sends them in an ad's "vast" object:
 * media file (and its cached copy), title, icon, companions per orientation (0 landscape, 1
 * portrait) and the trackers per event.
 */
public class VastAd {
    private String mediaFileUrl;
    private String localVideoPath;
    private String adTitle;
    private Icon icon;
    /**
     * Index 0 is landscape and 1 is portrait; an entry stays null when its key is missing from the
     * JSON.
     */
    private final Companion[] companions = new Companion[2];
    private final List<TrackingEvent> trackingEvents = new ArrayList<>();
    private List<TrackingEvent> impressionEvents = new ArrayList<>();
    private List<TrackingEvent> clickEvents = new ArrayList<>();
    private List<TrackingEvent> errorEvents = new ArrayList<>();

    public static VastAd fromJson(JSONObject json) {
        // Null JSON gives a null ad, so callers must check the result.
        if (json == null) {
            return null;
        }
        VastAd ad = new VastAd();
        // optString returns an empty string for a missing key, so these fields are empty, not
        // null, when absent.
        ad.mediaFileUrl = json.optString("media_file_url");
        ad.localVideoPath = json.optString("local_video_path");
        ad.adTitle = json.optString("ad_title");
        String iconUrl = json.optString("icon_url");
        // Without an icon URL the icon stays null.
        if (!TextUtils.isEmpty(iconUrl)) {
            ad.icon = new Icon(new Resource(iconUrl));
        }
        JSONObject companions = json.optJSONObject("companions");
        if (companions != null) {
            for (int orientation = 0; orientation < 2; orientation++) {
                JSONObject companion = companions.optJSONObject(orientation == 0 ? "landscape" : "portrait");
                if (companion != null) {
                    // The companion's URL may be empty when "url" is missing; CompanionAdView then
                    // treats the companion as failed.
                    ad.companions[orientation] = new Companion(companion.optString("url"),
                            events(VastEvent.CREATIVE_VIEW.getName(), companion.optJSONArray("creative_view")));
                }
            }
        }
        JSONObject tracking = json.optJSONObject("tracking");
        if (tracking != null) {
            JSONArray names = tracking.names();
            // names() is null for an empty object, which the loop guards against. Each key is used
            // as the event tag exactly as written, e.g. "start": ["u1","u2"] adds two start
            // events. Keys that match no VastEvent remain only in getTrackingEvents.
            for (int i = 0; names != null && i < names.length(); i++) {
                String event = names.optString(i);
                ad.trackingEvents.addAll(events(event, tracking.optJSONArray(event)));
            }
        }
        // These replace the initial empty lists; events never returns null, so these getters never
        // return null either.
        ad.impressionEvents = events("impression", json.optJSONArray("impression"));
        ad.clickEvents = events("click", json.optJSONArray("click_tracking"));
        ad.errorEvents = events("error", json.optJSONArray("error"));
        return ad;
    }

    /**
     * A missing array gives an empty list, and empty entries are dropped.
     */
    private static List<TrackingEvent> events(String event, JSONArray urls) {
        List<TrackingEvent> list = new ArrayList<>();
        for (int i = 0; urls != null && i < urls.length(); i++) {
            String url = urls.optString(i);
            if (!TextUtils.isEmpty(url)) {
                list.add(new TrackingEvent(event, url));
            }
        }
        return list;
    }

    /**
     * Builds a new list on each call by scanning every tracker; the name comparison is
     * case-sensitive.
     */
    private List<TrackingEvent> eventsOf(VastEvent event) {
        List<TrackingEvent> list = new ArrayList<>();
        for (TrackingEvent trackingEvent : trackingEvents) {
            if (event.getName().equals(trackingEvent.getEvent())) {
                list.add(trackingEvent);
            }
        }
        return list;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * The companion for the orientation (0 landscape, anything else portrait), or null.
     */
    public Companion getCompanion(int orientation) {
        // Any non-zero orientation maps to portrait, e.g. 2 gives index 1, so the index is never
        // out of range.
        return companions[orientation == 0 ? 0 : 1];
    }

    public List<TrackingEvent> getTrackingEvents() {
        // Returns the live list, so changes made by a caller alter later lookups.
        return trackingEvents;
    }

    public List<TrackingEvent> getStartEvents() {
        return eventsOf(VastEvent.START);
    }

    public List<TrackingEvent> getCompleteEvents() {
        return eventsOf(VastEvent.COMPLETE);
    }

    public List<TrackingEvent> getSkipEvents() {
        return eventsOf(VastEvent.SKIP);
    }

    public List<TrackingEvent> getCloseEvents() {
        return eventsOf(VastEvent.CLOSE);
    }

    public List<TrackingEvent> getImpressionEvents() {
        return impressionEvents;
    }

    public List<TrackingEvent> getClickEvents() {
        return clickEvents;
    }

    public List<TrackingEvent> getErrorEvents() {
        return errorEvents;
    }

    public static class Resource {
        private final String url;

        public Resource(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Icon {
        private final Resource resource;

        public Icon(Resource resource) {
            this.resource = resource;
        }

        public Resource getResource() {
            return resource;
        }
    }

    public static class Companion {
        private final String url;
        private final List<TrackingEvent> creativeViewEvents;

        public Companion(String url, List<TrackingEvent> creativeViewEvents) {
            this.url = url;
            this.creativeViewEvents = creativeViewEvents;
        }

        public String getUrl() {
            return url;
        }

        public List<TrackingEvent> getCreativeViewEvents() {
            return creativeViewEvents;
        }
    }
}
