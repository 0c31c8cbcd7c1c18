/*
 * Maps each tracking event to the exact string that VastAd compares against the keys of the
 * "tracking" object; the comparison is case-sensitive.
 */
package san.vast;

/**
 * VAST tracking event names.
 */
public enum VastEvent {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    CLOSE("close"),
    SKIP("skip");

    private final String name;

    VastEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
