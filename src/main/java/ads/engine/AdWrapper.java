/*
 * Pairs an own ad with its place in a placement's pick order. wrapAll wraps the ads in list order,
 * the caller sorts the wrappers, then prepare writes each wrapper's index as its rank. Rank stays
 * 0 until prepare runs.
 */
package ads.engine;

import java.util.ArrayList;
import java.util.List;

import ads.model.AdData;

/**
 * An ad in a placement's pick order.
 */
public class AdWrapper {
    private final AdData ad;
    private int rank;

    public AdWrapper(AdData ad) {
        this.ad = ad;
    }

    public static List<AdWrapper> wrapAll(List<AdData> ads) {
        List<AdWrapper> wrappers = new ArrayList<>();
        // A null list gives an empty list rather than null.
        if (ads != null) {
            for (AdData ad : ads) {
                wrappers.add(new AdWrapper(ad));
            }
        }
        return wrappers;
    }

    /**
     * Numbers the sorted wrappers by their place, first is 0.
     */
    public static void prepare(List<AdWrapper> wrappers) {
        for (int i = 0; i < wrappers.size(); i++) {
            wrappers.get(i).rank = i;
        }
    }

    public AdData getAd() {
        return ad;
    }

    public int getRank() {
        return rank;
    }
}
