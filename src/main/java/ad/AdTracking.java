/*
 * Holds the URLs to call at each video progress event of an own ad: quartiles, complete, pause and
 * resume. fromJson fills each list from one JSON array key through AdData2.toList, and a getter
 * exposes each list.
 */
package ad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Video progress tracking URLs of an own ad (non-VAST).
 */
public class AdTracking {
    /**
     * The fields start as empty lists, so an object built with new has no null lists. fromJson
     * replaces each one with whatever AdData2.toList returns for its array, which may be absent
     * from the JSON.
     */
    public List<String> firstQuartileUrls = new ArrayList<>();
    public List<String> midpointUrls = new ArrayList<>();
    public List<String> thirdQuartileUrls = new ArrayList<>();
    public List<String> completeUrls = new ArrayList<>();
    public List<String> pauseUrls = new ArrayList<>();
    public List<String> resumeUrls = new ArrayList<>();

    /**
     * Null JSON gives null rather than an empty tracking object, so callers must check the result.
     */
    public static AdTracking fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdTracking tracking = new AdTracking();
        tracking.firstQuartileUrls = AdData2.toList(json.optJSONArray("first_quartile"));
        tracking.midpointUrls = AdData2.toList(json.optJSONArray("midpoint"));
        tracking.thirdQuartileUrls = AdData2.toList(json.optJSONArray("third_quartile"));
        tracking.completeUrls = AdData2.toList(json.optJSONArray("complete"));
        tracking.pauseUrls = AdData2.toList(json.optJSONArray("pause"));
        tracking.resumeUrls = AdData2.toList(json.optJSONArray("resume"));
        return tracking;
    }

    public List<String> getFirstQuartileUrls() {
        return firstQuartileUrls;
    }

    public List<String> getMidpointUrls() {
        return midpointUrls;
    }

    public List<String> getThirdQuartileUrls() {
        return thirdQuartileUrls;
    }

    public List<String> getCompleteUrls() {
        return completeUrls;
    }

    public List<String> getPauseUrls() {
        return pauseUrls;
    }

    public List<String> getResumeUrls() {
        return resumeUrls;
    }
}
