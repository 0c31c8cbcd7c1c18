/*
 * Immutable pair of an event name and a URL. VastAd creates these while parsing and filters them
 * by comparing the event name.
 */
package san.vast;

/**
 * One VAST tracker: the event it belongs to and its URL.
 */
public class TrackingEvent {
    private final String event;
    private final String url;

    public TrackingEvent(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}
