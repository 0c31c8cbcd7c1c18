/*
 * Splits each load into two steps using one prioritized UiTask. execute runs pick off the main
 * thread, where it may block on the network and on creative downloads. callBackOnUIThread then
 * turns the outcome into loader state and callbacks. Subclasses override onAdLoaded and onError;
 * onAdLoadError passes straight to onError. destroy nulls the context, so a result that arrives
 * afterwards is dropped.
 */
package app.ads.display.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brivatix.ads.AdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ad.AdData2;
import ad.AdMaterial;
import ad.cache.SourceManager;
import ads.engine.AdEngine;
import ads.engine.DataRepository;
import ads.model.AdData;
import app.ads.AdItem;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.log.Logger;
import app.net.HttpHelper;
import app.urls.ServerUrls;

/**
 * Base of the own-ad ("Mads") loaders. load() picks, for the item's spot, an own ad that may be
 * shown under its caps (AdEngine); when there is none it asks the app's own ad server
 * (ServerUrls.getMadsWebHost(), cloud config "san_urls") for the spot's ads, caches their
 * creatives and picks again. The picked ad becomes adData, marked loaded, and onAdLoaded() runs on
 * the main thread; otherwise onAdLoadError(error) does (NO_FILL with the engine's reason).
 */
public abstract class BaseAdLoader {
    private static final String TAG = "Mads.BaseLoader";
    private static final String SOURCE = "mads";
    /**
     * An upper bound on the whole creative wait in cacheCreatives; it is shared by all the URLs of
     * one load, not applied per URL.
     */
    private static final long ASSET_WAIT_MILLIS = 10000L;

    public Context context;
    public AdItem adItem;
    public AdData2 adData;
    public long loadedTime;

    public BaseAdLoader(Context context, AdItem adItem) {
        // Keeps only the application context, so the loader does not hold an activity alive.
        this.context = context == null ? null : context.getApplicationContext();
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInterstitial() {
        return false;
    }

    public boolean supportsCache() {
        return false;
    }

    /**
     * The loaded ad has passed its own expiry time, or its cache timeout since it was loaded.
     */
    public boolean isExpired() {
        AdData2 ad = adData;
        if (ad == null) {
            return false;
        }
        // The ad's own expiry is checked only when adData is an AdData; the cache timeout below is
        // checked for any ad.
        if (ad instanceof AdData && ((AdData) ad).isExpired()) {
            return true;
        }
        long timeout = ad.getCacheTimeout();
        // The comparison is strictly greater, so with a 60000 ms timeout the ad is still valid at
        // exactly 60000 ms and expired at 60001 ms; a timeout of zero or less turns this check
        // off.
        return timeout > 0 && System.currentTimeMillis() - loadedTime > timeout;
    }

    public void load() {
        // Fails synchronously on the calling thread, before any task is queued, when there is no
        // item or no spot id.
        if (adItem == null || TextUtils.isEmpty(adItem.getSpotId())) {
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        final String spotId = adItem.getSpotId();
        // execute runs on the executor, away from the main thread, and callBackOnUIThread runs on
        // the main thread afterwards.
        TaskExecutor.getInstance().submitWithPriority(new Task2.UiTask() {
            private AdData picked;
            private AdError error;

            @Override
            public void execute() {
                try {
                    picked = pick(spotId);
                } catch (AdError e) {
                    // A thrown AdError, such as the NO_FILL with its reason that pick throws, is
                    // passed on unchanged.
                    error = e;
                } catch (Exception e) {
                    // Any other failure, including network, JSON and interruption errors, becomes
                    // SERVER_ERROR carrying the exception's text.
                    error = AdError.SERVER_ERROR.setErrorMessage(String.valueOf(e));
                }
            }

            @Override
            public void callBackOnUIThread() {
                // A loader destroyed while the task was running drops the result without making
                // any callback.
                if (context == null) {
                    return;
                }
                if (picked == null) {
                    Logger.info(TAG, "#load " + spotId + " failed: " + error);
                    // pick itself never returns null, so picked is null only when execute stored
                    // an error.
                    onAdLoadError(error != null ? error : AdError.NO_FILL);
                    return;
                }
                // State is set before onAdLoaded runs, so subclasses find adData and loadedTime
                // already in place.
                picked.setLoaded(true);
                adData = picked;
                loadedTime = System.currentTimeMillis();
                Logger.info(TAG, "#load " + spotId + " ad " + picked.getAdId());
                onAdLoaded();
            }
        }, 4);
    }

    /**
     * Runs off the main thread: the ad to show for the spot, asking the server when the engine has
     * none ready.
     */
    private AdData pick(String spotId) throws Exception {
        // Both engine picks in this load share one request id.
        String requestId = UUID.randomUUID().toString();
        Pair<Integer, AdData> pick = AdEngine.getInstance().pickAd(spotId, requestId, SOURCE);
        // Answers from the engine alone, with no server request, when it already has an ad it may
        // show.
        if (pick.second != null) {
            return pick.second;
        }
        Map<String, String> params = new HashMap<>();
        params.put("placement_id", spotId);
        // A blocking GET to the ad server with the spot as placement_id and two 15000 ms timeouts.
        String body = HttpHelper.get(ServerUrls.getMadsWebHost(), params, 15000, 15000).body();
        // The response goes into the shared repository before creatives are cached, so the second
        // pick can consider the new ads.
        DataRepository.getInstance().load(new JSONObject(body));
        cacheCreatives(DataRepository.getInstance().getAdsByPlacement(spotId));
        pick = AdEngine.getInstance().pickAd(spotId, requestId, SOURCE);
        if (pick.second == null) {
            // pick.first holds the engine's reason, which ends up in the error message.
            throw AdError.NO_FILL.setErrorMessage("No Fill, reason " + pick.first);
        }
        return pick.second;
    }

    /**
     * Downloads the ads' images and videos into the creative cache, waiting a bounded time.
     */
    private static void cacheCreatives(List<AdData> ads) throws InterruptedException {
        List<String> urls = new ArrayList<>();
        for (AdData ad : ads) {
            AdMaterial material = ad.getMaterial();
            if (material == null) {
                continue;
            }
            for (String url : new String[]{material.getImageUrl(), material.getVideoUrl()}) {
                // Only URLs not yet in the creative cache are downloaded and waited for, and an ad
                // without material is skipped.
                if (!TextUtils.isEmpty(url) && !SourceManager.isAvailable(url)) {
                    urls.add(url);
                }
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        SourceManager.addPics(urls, 3600 * 1000L, 1, SOURCE, null);
        // The deadline is shared by all URLs. If the first URL takes 8 s, the later ones get at
        // most 2 s more. Once the deadline passes, the second pick goes ahead even if some
        // creatives are still missing.
        long end = System.currentTimeMillis() + ASSET_WAIT_MILLIS;
        for (String url : urls) {
            while (!SourceManager.isAvailable(url) && System.currentTimeMillis() < end) {
                // Polls every 50 ms; an interruption escapes as InterruptedException, and execute
                // turns it into SERVER_ERROR.
                Thread.sleep(50);
            }
        }
    }

    /**
     * The ad is loaded (adData is set); subclasses prepare and report it.
     */
    public void onAdLoaded() {
    }

    public void onAdLoadError(AdError error) {
        onError(error);
    }

    public void onError(AdError error) {
        Logger.warn(TAG, "#onError " + (error == null ? null : error.getErrorMessage()));
    }

    public void destroy() {
        context = null;
    }
}
