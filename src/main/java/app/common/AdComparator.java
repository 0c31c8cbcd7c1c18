package app.common;

import java.util.Comparator;

import ads.engine.AdWrapper;

/**
 * Pick order of own ads: higher priority first; among equal priority the ad shown less often
 * today first.
 */
public class AdComparator {

    public static final Comparator<AdWrapper> ORDER = (a, b) -> {
        int byPriority = Integer.compare(b.getAd().getPriority(), a.getAd().getPriority());
        if (byPriority != 0) {
            return byPriority;
        }
        return Integer.compare(a.getAd().getDayShowCount(), b.getAd().getDayShowCount());
    };
}
