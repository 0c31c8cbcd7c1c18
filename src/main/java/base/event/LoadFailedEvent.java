/*
 * Bundles an immutable placement id and ad format, which AdEventReporter.reportLoadFailed reads.
 */
package base.event;

import com.brivatix.ads.AdFormat;

/**
 * What failed to load: a placement and its format.
 */
public class LoadFailedEvent {
    private final String placementId;
    private final AdFormat adFormat;

    public LoadFailedEvent(String placementId, AdFormat adFormat) {
        this.placementId = placementId;
        this.adFormat = adFormat;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }
}
