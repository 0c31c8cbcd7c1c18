/*
 * Keeps own ads per placement in memory. load fills them from the ad server's answer, and readers
 * get copies of the lists. Every map access is synchronized on the repository, so load, removeAd
 * and readers never interleave. Queues start at position 0 on each load; callers move them on and
 * store the result through saveQueue.
 */
package ads.engine;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.cache.SourceManager;
import ads.model.AdData;
import ads.model.AdQueue;

/**
 * The own ads the ad server delivered, per placement, with each placement's rotation queue and
 * the position reached in it.
 */
public class DataRepository {
    private static volatile DataRepository instance;

    private final Map<String, List<AdData>> adsByPlacement = new HashMap<>();
    private final Map<String, AdQueue> queues = new HashMap<>();

    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the ad server's answer: {"ads": [ad, …], "queues": {placementId: [{ad_id, ad_type}, …]}}.
     * The ads replace those stored for their placements.
     */
    public synchronized void load(JSONObject answer) {
        JSONArray ads = answer.optJSONArray("ads");
        // Ads are grouped first, so each placement in the answer gets its whole new list at once.
        // Placements missing from the answer keep their old ads.
        Map<String, List<AdData>> loaded = new HashMap<>();
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject json = ads.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (json == null) {
                continue;
            }
            AdData ad = new AdData(json);
            List<AdData> list = loaded.get(ad.getPlacementId());
            if (list == null) {
                list = new ArrayList<>();
                loaded.put(ad.getPlacementId(), list);
            }
            list.add(ad);
        }
        adsByPlacement.putAll(loaded);
        JSONObject queueJson = answer.optJSONObject("queues");
        if (queueJson != null) {
            JSONArray names = queueJson.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String placementId = names.optString(i);
                JSONArray entries = queueJson.optJSONArray(placementId);
                // Missing ad_id or ad_type fields become empty strings through optString, not
                // nulls.
                List<Pair<String, String>> list = new ArrayList<>();
                for (int j = 0; entries != null && j < entries.length(); j++) {
                    JSONObject entry = entries.optJSONObject(j);
                    if (entry != null) {
                        list.add(new Pair<>(entry.optString("ad_id"), entry.optString("ad_type")));
                    }
                }
                // Every placement named under queues starts again at position 0, dropping any
                // saved position. A placement whose entries are all invalid gets an empty queue.
                queues.put(placementId, new AdQueue(placementId, list, 0));
            }
        }
    }

    public synchronized List<AdData> getAdsByPlacement(String placementId) {
        List<AdData> ads = adsByPlacement.get(placementId);
        // Always a new list, empty for an unknown placement, so removeAd cannot change a list a
        // caller is iterating.
        return ads == null ? new ArrayList<AdData>() : new ArrayList<>(ads);
    }

    /**
     * The placement's ads that have not expired.
     */
    public synchronized List<AdData> getActiveAds(String placementId) {
        List<AdData> active = new ArrayList<>();
        // The nested synchronized call takes the same lock again, which Java monitors allow.
        for (AdData ad : getAdsByPlacement(placementId)) {
            if (!ad.isExpired()) {
                active.add(ad);
            }
        }
        return active;
    }

    public synchronized void removeAd(String adId) {
        for (List<AdData> ads : adsByPlacement.values()) {
            // Walks backwards so removing an entry does not shift the ones still to check. Every
            // copy of the id in every placement is removed.
            for (int i = ads.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(ads.get(i).getAdId(), adId)) {
                    ads.remove(i);
                }
            }
        }
    }

    /**
     * All the given asset URLs are in the creative cache.
     */
    public boolean isAssetsReady(AdData ad, List<String> assets) {
        // Empty or null URLs count as ready, and an empty list gives true. The method is not
        // synchronized, because it reads only the given list and the cache.
        for (String url : assets) {
            if (!TextUtils.isEmpty(url) && !SourceManager.isAvailable(url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null for a placement that had no queue in any answer.
     */
    public synchronized AdQueue getQueue(String placementId) {
        return queues.get(placementId);
    }

    public synchronized void saveQueue(String placementId, AdQueue queue) {
        queues.put(placementId, queue);
    }
}
