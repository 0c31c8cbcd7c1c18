/*
 * Holds a video ad's tracker URL lists per playback event, plus its ad, placement, creative and
 * request ids. Every list starts empty. Each list setter stores a fresh copy of its argument, or
 * an empty list for null, so callers can keep changing their own list and readers can iterate
 * without null checks. The fields are also public, and assigning them directly skips that copy and
 * the null guard.
 */
package core.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker URLs of a video ad per playback event, and the ad's ids.
 */
public class TrackingInfo {
    public List<String> startUrls = new ArrayList<>();
    public List<String> firstQuartileUrls = new ArrayList<>();
    public List<String> midpointUrls = new ArrayList<>();
    public List<String> thirdQuartileUrls = new ArrayList<>();
    public List<String> completeUrls = new ArrayList<>();
    public List<String> impressionUrls = new ArrayList<>();
    public List<String> creativeViewUrls = new ArrayList<>();
    public List<String> clickUrls = new ArrayList<>();
    public List<String> skipUrls = new ArrayList<>();
    public List<String> closeUrls = new ArrayList<>();
    public List<String> errorUrls = new ArrayList<>();
    public List<String> pauseUrls = new ArrayList<>();
    public List<String> resumeUrls = new ArrayList<>();
    /**
     * The ids are stored as given, null included, with no copy or check.
     */
    public String adId;
    public String placementId;
    public String creativeId;
    public String requestId;

    /**
     * A shallow copy: the list object is new but shares its strings, and null elements of the
     * input are kept.
     */
    private static List<String> copy(List<String> urls) {
        return urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    public void setStartUrls(List<String> urls) {
        startUrls = copy(urls);
    }

    public void setFirstQuartileUrls(List<String> urls) {
        firstQuartileUrls = copy(urls);
    }

    public void setMidpointUrls(List<String> urls) {
        midpointUrls = copy(urls);
    }

    public void setThirdQuartileUrls(List<String> urls) {
        thirdQuartileUrls = copy(urls);
    }

    public void setCompleteUrls(List<String> urls) {
        completeUrls = copy(urls);
    }

    public void setImpressionUrls(List<String> urls) {
        impressionUrls = copy(urls);
    }

    public void setCreativeViewUrls(List<String> urls) {
        creativeViewUrls = copy(urls);
    }

    public void setClickUrls(List<String> urls) {
        clickUrls = copy(urls);
    }

    public void setSkipUrls(List<String> urls) {
        skipUrls = copy(urls);
    }

    public void setCloseUrls(List<String> urls) {
        closeUrls = copy(urls);
    }

    public void setErrorUrls(List<String> urls) {
        errorUrls = copy(urls);
    }

    public void setPauseUrls(List<String> urls) {
        pauseUrls = copy(urls);
    }

    public void setResumeUrls(List<String> urls) {
        resumeUrls = copy(urls);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
