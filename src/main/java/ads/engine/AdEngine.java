/*
 * Chooses which cached ad to show for a placement and answers whether a given ad may be shown now.
 * Ads come from DataRepository and are checked for reach, expiry, a minimum gap between shows,
 * show and click limits (-1 means unlimited), a package block policy, a permission check for
 * landing ads and asset readiness through CacheUtils. The ads that pass are wrapped, sorted by
 * AdComparator.ORDER and prepared, and the first non-null ad wins. pickAd can also walk the
 * placement's AdQueue from its stored position and save the node it matches. The class also holds
 * a string decoder that works on a static character table under a shared lock.
 */
package ads.engine;

import android.util.Pair;

import app.common.AdComparator;
import app.common.AdFilter;
import app.common.AppContext;
import ads.common.CacheUtils;
import app.common.CpiPolicy;
import ads.crypto.DecodeState2;
import ads.log.PLog;
import ads.model.AdConfig;
import ad.AdCreative;
import ads.model.AdData;
import ads.model.AdQueue;
import ads.time.Clock;
import ads.tracking.AdPlatformInfo;
import app.bridge.BridgeFacade;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdEngine {
    public static AdEngine instance;

    /**
     * Creates the single engine lazily on first call; the null check is repeated inside the class
     * lock so two threads arriving together do not both construct one.
     */
    public static AdEngine getInstance() {
        if (instance == null) {
            synchronized (AdEngine.class) {
                if (instance == null) {
                    instance = new AdEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first non-null ad in the sorted, prepared list from listActiveAds, or null when
     * the list is null, empty or holds only null ads.
     */
    public AdData getReadyAd(String placementId) {
        List<AdWrapper> wrappers = listActiveAds(placementId);
        if (wrappers != null) {
            if (wrappers.size() > 0) {
                for (AdWrapper wrapper : wrappers) {
                    AdData ad = wrapper.getAd();
                    if (ad != null) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the ad from the repository only when it has expired. Ads that fail other checks stay
     * stored, so they can pass again later. The ad must be non-null.
     */
    public final void discard(AdData ad) {
        if (!(ad.isExpired())) {
            return;
        }
        DataRepository.getInstance().removeAd(ad.getAdId());
    }

    /**
     * getActiveAds must return a non-null list, because its size is logged before the loop.
     */
    public List<AdWrapper> listActiveAds(String placementId) {
        List<AdData> ads = DataRepository.getInstance().getActiveAds(placementId);
        PLog.d(TAG, "List Active Native AdsII, size: " + ads.size() + ", placementId: " + placementId);
        List<AdData> filtered = new ArrayList<>();
        for (AdData ad : ads) {
            // Invalid and closed ads are skipped without being offered to discard. Only ads that
            // fail canShow are passed to it, and it still removes only expired ones.
            if (ad.isInvalid()) {
                continue;
            }
            if ((ad.isClosed())) {
                continue;
            }
            if (!canShow(ad)) {
                discard(ad);
                continue;
            }
            filtered.add(ad);
        }
        // The kept ads are ordered by AdComparator.ORDER and prepared before return, so callers
        // take the first usable entry as the top choice.
        List<AdWrapper> wrappers = AdWrapper.wrapAll(filtered);
        Collections.sort(wrappers, AdComparator.ORDER);
        AdWrapper.prepare(wrappers);
        return wrappers;
    }

    /**
     * A null or empty asset list gives false without asking the repository. Only a non-empty list
     * is checked through isAssetsReady.
     */
    public boolean hasAssetsReady(AdData ad) {
        boolean itemsReady = !(ad.getAssets() == null);
        if (itemsReady) {
            if (ad.getAssets().size() != 0) {
                return DataRepository.getInstance().isAssetsReady(ad, ad.getAssets());
            }
        }
        return false;
    }

    public boolean hasOtherAssetsReady(AdData ad) {
        boolean itemsReady = !(ad.getOtherAssets() == null);
        if (itemsReady) {
            if (ad.getOtherAssets().size() != 0) {
                return DataRepository.getInstance().isAssetsReady(ad, ad.getOtherAssets());
            }
        }
        return false;
    }

    /**
     * An ad with no config can never be shown. Otherwise the private overload is called with the
     * ad's own show, day-show and click counts and its last show time.
     */
    public boolean canShow(AdData ad) {
        AdConfig config = ad.getConfig();
        if (!(config == null)) {
            return canShow(ad, config, ad.getShowCount(), ad.getDayShowCount(), ad.getClickCount(), ad.getShowTime());
        }
        return false;
    }

    // types 1 and 5 skip the show and click limits
    public final boolean isNoLimit(AdData ad) {
        return (ad.getType() == 1) || (ad.getType() == 5);
    }

    /**
     * Returns a reason code with a show/no-show flag. The codes are: 9302 no config, 9303
     * unreached, 9304 expired or too soon after the last show, 9305 click limit, 9306 show limit,
     * 9307 day limit, 9308 blocked package, 9309 failed permission, and 9310–9313 for the asset
     * checks below. The code can be set even when the flag is true, so callers must read the flag.
     */
    public final Pair<Integer, Boolean> canShowCacheAd(AdData ad) {
        AdConfig config = ad.getConfig();
        if (config == null) {
            return new Pair<Integer, Boolean>(9302, false);
        }

        String tag = ad.getPlacementId() + "|" + ad.getAdId() + "|" + ad.getAdType();

        if ((ad.isUnreached())) {
            PLog.d(TAG, tag + "#canShowCacheAd false: isUnreached");
            return new Pair<Integer, Boolean>(9303, false);
        }

        if ((ad.isExpired())) {
            PLog.d(TAG, tag + "#canShowCacheAd false: isExpired");
            return new Pair<Integer, Boolean>(9304, false);
        }
        // Ads of type 1 or 5 skip the interval, count, package and permission checks and go
        // straight to the asset check.
        if (!isNoLimit(ad)) {
            int totalShowCount = config.getTotalShowCount();
            int dayShowCount = config.getTotalDayShowCount();
            long showInterval = config.getShowInterval();
            int totalClickCount = config.getTotalClickCount();

            long now = Clock.getInstance().now();

            // The absolute difference means a show time in the future also blocks. For example,
            // with showInterval 60000 and the last show 20000 ms ago, 20000 < 60000 gives 9304.
            if ((Math.abs(now - ad.getShowTime()) < showInterval)) {
                PLog.d(TAG, tag + "#canShowCacheAd false  : showInterval");
                return new Pair<Integer, Boolean>(9304, false);
            }

            // Each limit passes when the count is below it or the limit is -1. With totalShowCount
            // 3, a showCount of 3 fails with 9306, while a limit of -1 lets any count through.
            if (ad.getClickCount() < totalClickCount || totalClickCount == -1) {
                if (ad.getShowCount() < totalShowCount || totalShowCount == -1) {
                    if ((!(ad.getDayShowCount() >= dayShowCount) || (dayShowCount == -1))) {
                        AdCreative creative = ad.getCreative();
                        // The package block check applies only to cached ads whose source type is
                        // not 6 and that have a creative.
                        if (ad.getSourceType() != 6) {
                            if (ad.isCached()) {
                                if (creative != null) {
                                    String pkgName = creative.getPackageName();
                                    if (CpiPolicy.isBlocked(AppContext.getContext(), pkgName)) {
                                        PLog.d(TAG, tag + decodeString(new int[]{}, false, "").intern() + creative.getPackageName());
                                        return new Pair<Integer, Boolean>(9308, false);
                                    }
                                }
                            }
                        }

                        // Only ads with a landing list and a creative need BridgeFacade to grant
                        // permission for the creative's package.
                        if (ad.getLandingList() != null) {
                            if (creative != null) {
                                String pkgName = creative.getPackageName();
                                boolean result = BridgeFacade.checkPermission(pkgName, ad.getAdId(), ad.getAdType());
                                if (!result) {
                                    return new Pair<Integer, Boolean>(9309, false);
                                }
                            }
                        }
                    } else {
                        PLog.d(TAG, tag + "#canShowCacheAd false  : dayShowCount");
                        return new Pair<Integer, Boolean>(9307, false);
                    }
                } else {
                    PLog.d(TAG, tag + "#canShowCacheAd false  : totalShowCount");
                    return new Pair<Integer, Boolean>(9306, false);
                }
            } else {
                PLog.d(TAG, tag + "#canShowCacheAd false  : totalClickCount");
                return new Pair<Integer, Boolean>(9305, false);
            }
        }

        // checkBlockReason gives readiness with a type label, which is tracked and mapped to 9310
        // for image, 9311 for video and 9312 for landingpage. Any other label leaves -1.
        Pair<Boolean, String> result = CacheUtils.checkBlockReason(ad);
        AdPlatformInfo.trackCheck(result.first, ad.getPlacementId(), ad.getAdId(), ad.getAdType(), ad.isCached(), result.second);
        boolean ready = result.first;
        int reason = -1;
        if ("image".equals(result.second)) {
            reason = 9310;
        } else if ("video".equals(result.second)) {
            reason = 9311;
        } else if ("landingpage".equals(result.second)) {
            reason = 9312;
        }
        // An uncached ad blocked on an image gets a second, direct asset check. This check is
        // timed, tracked and always sets the code to 9313, whether or not it succeeds.
        if (!ready && ("image".equalsIgnoreCase(result.second) && !ad.isCached())) {
            long startTime = System.currentTimeMillis();
            ready = CacheUtils.isAssetReady(ad);
            reason = 9313;
            AdPlatformInfo.trackReady(ready, ad.getPlacementId(), ad.getAdId(), ad.getAdType(), startTime);
        }
        if (ready) {
            PLog.d(TAG, "result tru, adid = " + ad.getAdId() + "" + ad.getAdType());
        } else {
            PLog.w(TAG, tag + "#canShowCacheAd checkHasReady: result = false" + "; SourceDownResult =  " + ready + "  type =  " + result.second);
        }

        return new Pair<Integer, Boolean>(reason, ready);

    }


    /**
     * check if the ad may be shown under its limits and has its assets ready
     */

    private boolean canShow(AdData ad, AdConfig config, int showCount, int dayShowCount, int clickCount, long showTime) {
        String tag = ad.getPlacementId() + "|" + ad.getAdId() + "|" + ad.getAdType();
        if (!ad.isUnreached()) {
            if (!ad.isExpired()) {
                int totalShowCount = config.getTotalShowCount();
                int totalDayShowCount = config.getTotalDayShowCount();
                long showInterval = config.getShowInterval();
                int totalClickCount = config.getTotalClickCount();

                long now = Clock.getInstance().now();
                // Math.abs makes a last show time in the future count as too recent as well.
                if (Math.abs(now - showTime) < showInterval) {
                    PLog.d(TAG, tag + "#canShow false  " + ", showInterval:" + showInterval + ", current showInterval:" + Math.abs(now - showTime));
                    return false;
                }

                if (!(clickCount >= totalClickCount) || (totalClickCount == -1)) {

                    if (showCount < totalShowCount || totalShowCount == -1) {
                        if (dayShowCount < totalDayShowCount || totalDayShowCount == -1) {
                            AdCreative creative = ad.getCreative();
                            // The ad passes the package policy if any of these holds: source type
                            // 6, not cached, no creative, or an unblocked package. When it fails,
                            // creative is therefore non-null, which the log call after this branch
                            // relies on.
                            if ((ad.getSourceType() == 6) || !ad.isCached() || (creative == null) || !(CpiPolicy.isBlocked(AppContext.getContext(), creative.getPackageName()))) {
                                // A landing ad needs its permission first; every ad then needs its assets ready.
                                boolean installed = (ad.getLandingList() == null) || (creative == null) || BridgeFacade.checkPermission(creative.getPackageName(), ad.getAdId(), ad.getAdType());
                                if (installed) {

                                    Pair<Boolean, String> result = CacheUtils.checkBlockReason(ad);
                                    AdPlatformInfo.trackCheck(result.first, ad.getPlacementId(), ad.getAdId(), ad.getAdType(), ad.isCached(), result.second);
                                    boolean ready = result.first;
                                    // An uncached ad blocked on an image gets one direct asset
                                    // check, and its result replaces the first answer.
                                    if (!ready && ("image".equalsIgnoreCase(result.second) && !ad.isCached())) {
                                        long startTime = System.currentTimeMillis();
                                        ready = CacheUtils.isAssetReady(ad);
                                        AdPlatformInfo.trackReady(ready, ad.getPlacementId(), ad.getAdId(), ad.getAdType(), startTime);
                                    }
                                    if (!ready) {
                                        PLog.w(TAG, tag + "#canShow checkHasReady SourceDownResult = false ; type =  " + result.second);
                                    }
                                    return ready;
                                }
                                PLog.d(TAG, tag + "#canShow false  " + ": reserve ad had been booked or don't support reserve ad in Gp version, adId = " + ad.getAdId());
                                return false;
                            }
                            PLog.d(TAG, tag + decodeString(new int[]{}, false, "").intern() + creative.getPackageName());
                            return false;
                        }

                        PLog.d(TAG, tag + "#canShow false  " + ": totalDayShowCount" + totalDayShowCount + ", DayShowCount:" + dayShowCount);
                        return false;
                    }

                    PLog.d(TAG, tag + "#canShow false  " + ", totalShowCount" + totalShowCount + ", ShowCount:" + showCount);
                    return false;
                }
                PLog.d(TAG, tag + "#canShow false  " + ", totalClickCount:" + totalClickCount + ", ClickCount:" + clickCount);
                return false;
            }
            PLog.d(TAG, tag + "#canShow false: isExpired");

            return false;
        }
        PLog.d(TAG, tag + "#canShow false: isUnreached");
        return false;

    }

    /**
     * Wraps, sorts and prepares the given ads the same way listActiveAds does, then returns the
     * first non-null one. An empty list or all-null ads gives null.
     */
    public final AdData pickFirst(List<AdData> ads) {

        List<AdWrapper> wrappers = AdWrapper.wrapAll(ads);
        Collections.sort(wrappers, AdComparator.ORDER);
        AdWrapper.prepare(wrappers);

        if (wrappers.isEmpty()) {
            return null;
        }
        for (AdWrapper wrapper : wrappers) {
            AdData ad = wrapper.getAd();
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /**
     * get a ready ad by placementId, following the placement queue when there is one;
     * the pair holds a reason code (-1 when an ad was found) and the ad
     */

    public Pair<Integer, AdData> pickAd(String placementId, String requestId, String sourceType) {
        // A missing or empty placement list returns 9300 at once.
        List<AdData> adsByPlacement = DataRepository.getInstance().getAdsByPlacement(placementId);
        if ((adsByPlacement == null) || (adsByPlacement.size() <= 0)) {
            return new Pair<Integer, AdData>(9300, null);
        }
        // Every stored ad for the placement is stamped with this request's id and source before
        // any check, including ads that are later rejected.
        for (AdData data : adsByPlacement) {
            data.setRequestId(requestId);
            data.setSourceTag(sourceType);
        }
        List<AdData> ads = new ArrayList<>();
        int reason = -1;
        // In the first pass an ad must pass both AdFilter and canShowCacheAd. Each rejection
        // overwrites reason, so the last failure's code is what is reported, and failed ads are
        // offered to discard.
        for (AdData ad : adsByPlacement) {
            ad.setAppId(AppContext.getContext());
            if (!(AdFilter.accept(ad))) {
                reason = 9301;
                continue;
            }
            Pair<Integer, Boolean> pair = canShowCacheAd(ad);
            if (pair.second) {
                ads.add(ad);
            } else {
                reason = pair.first;
                discard(ad);
            }
        }

        PLog.d(TAG, "" + ads.size());
        // If any ad passes the first pass, the top one is returned with -1 and the queue is never
        // consulted. 9314 is set only when none of the passed ads is non-null.
        if (ads.size() > 0) {
            AdData topPriorityAd = pickFirst(ads);
            if (topPriorityAd != null) {
                return new Pair<Integer, AdData>(-1, topPriorityAd);
            } else {
                reason = 9314;
            }
        }

        // The second pass skips AdFilter and runs canShowCacheAd again, which tracks each check
        // again. It can admit ads the filter refused, or ads whose readiness changed since the
        // first pass.
        ads = new ArrayList<>();
        for (AdData ad : adsByPlacement) {
            Pair<Integer, Boolean> pair = canShowCacheAd(ad);
            if (pair.second) {
                ads.add(ad);
            } else {
                reason = pair.first;
                discard(ad);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (AdData ad : ads) {
            sb.append(ad.getAdId());
            sb.append("_");
            sb.append(ad.getAdType());
            sb.append("; ");
        }
        PLog.d(TAG, "adIds = " + sb.toString());

        AdQueue queue = DataRepository.getInstance().getQueue(placementId);

        // With no queue, the top ad of the second pass is returned, but with 9317 rather than -1.
        // If there is no ad, 9316 is returned.
        if (queue == null) {
            PLog.d(TAG, "placementId = " + placementId + "; queue is null");
            AdData topPriorityAd = pickFirst(ads);
            if (topPriorityAd == null) {
                return new Pair<Integer, AdData>(9316, null);
            }
            return new Pair<Integer, AdData>(9317, topPriorityAd);
        }
        PLog.d(TAG, "placementId = " + placementId + "; queue = " + queue.getName() + "; position = " + queue.getPosition());


        // The walk starts at the queue's stored position and stops when a node with that position
        // comes round again, so each node is visited at most once per cycle.
        int startPosition = queue.getPosition();
        AdQueue cursor = queue;


        do {
            for (AdData ad : ads) {
                // A match needs both adId and adType to be equal, and the ad's id must be
                // non-null. The matched node is saved as the placement's queue before returning.
                if ((ad.getAdId()).equals(cursor.getAdId()) && ad.getAdType().equals(cursor.getAdType())) {
                    PLog.d(TAG, "current position = " + cursor.getPosition());
                    DataRepository.getInstance().saveQueue(placementId, cursor);

                    return new Pair<Integer, AdData>(-1, ad);
                }
                // This is set for every ad examined before a match. It therefore stays 9318 after
                // a full unmatched cycle unless the ad list was empty.
                reason = 9318;
            }

            cursor = AdQueue.next(cursor);
            // A queue that ends before returning to the start position gives 9319.
            if (cursor == null) {
                PLog.d(TAG, "getPreCacheAd ad is null");
                return new Pair<Integer, AdData>(9319, null);
            }
        } while ((cursor.getPosition()) != startPosition);


        PLog.d(TAG, "getPreCacheAd ad is null");

        return new Pair<Integer, AdData>(reason, null);
    }

    private String TAG = "Mads.Engine";

    /**
     * This is the source table that decodeString copies slices from. It is public, static and
     * mutable, so its contents decide every decoded result.
     */
    public static char[] encodedChars = "".toCharArray();

    /**
     * Decodes a slice of encodedChars in four steps: a differencing step driven by the bytes of
     * value, a left rotation, an optional reversal, and a subtraction. The steps are applied in
     * that order, and changing the order changes the output.
     */
    public static String decodeString(int[] params, boolean reverse, String value) {
        // initialize the array
        byte[] byteArrayToEncode;
        // ISO-8859-1 gives exactly one byte per character. value must have at least as many
        // characters as the slice length, or the byte loop reads past its end.
        if (value != null) {
            byteArrayToEncode = value.getBytes(StandardCharsets.ISO_8859_1);
        } else {
            byteArrayToEncode = null;
        }

        // dest is kept outside the lock so the String is built after the lock is released.
        char[] dest;
        synchronized (DecodeState2.lock) {
            // A blank constant decodes to a blank string.
            if (params.length == 0) {
                return "";
            }
            // A non-empty params needs at least four entries: start index, length, a value to
            // subtract and a rotation count.
            int _index = params[0];
            int _length = params[1];
            int _vdecr = params[2];
            int _rotate = params[3];

            dest = new char[_length];
            // extract one sub array
            System.arraycopy(encodedChars, _index, dest, 0, _length);
            // Each output character is twice the source character, plus one when the matching byte
            // is 1, minus the previous output character. For example, source 5 and 7 with bytes 1
            // and 0 gives 11, then 14 − 11 = 3.
            if (byteArrayToEncode != null) {
                char[] temp1 = new char[_length];
                char prevcr = 0;
                // The loop counter is the shared static DecodeState2.index, which is why the whole
                // decode runs under DecodeState2.lock.
                for (DecodeState2.index = 0; DecodeState2.index < _length; DecodeState2.index++) {
                    if (byteArrayToEncode[DecodeState2.index] == 1) {
                        temp1[DecodeState2.index] = (char) ((dest[DecodeState2.index] << 1) + 1 - prevcr);
                    } else {
                        temp1[DecodeState2.index] = (char) ((dest[DecodeState2.index] << 1) - prevcr);
                    }
                    prevcr = temp1[DecodeState2.index];
                }
                dest = temp1;
            }
            // This rotates left by _rotate, which must not exceed the length. With length 5 and
            // rotate 2, abcde becomes cdeab.
            if (_rotate > 0) {
                char[] temp1 = new char[_length];
                System.arraycopy(dest, 0, temp1, 0, _length);
                System.arraycopy(temp1, 0, dest, _length - _rotate, _rotate);
                System.arraycopy(temp1, _rotate, dest, 0, _length - _rotate);
            }

            // Reversal happens after rotation.
            if (reverse) {
                char[] temp1 = new char[_length];
                for (DecodeState2.index = 0; DecodeState2.index < _length; DecodeState2.index++) {
                    temp1[DecodeState2.index] = dest[_length - DecodeState2.index - 1];
                }
                dest = temp1;
            }

            // decrease all items with the given value
            if (_vdecr > 0) {
                for (DecodeState2.index = 0; DecodeState2.index < _length; DecodeState2.index++) {
                    dest[DecodeState2.index] -= params[2];
                }
            }
        }

        return new String(dest);
    }
}
