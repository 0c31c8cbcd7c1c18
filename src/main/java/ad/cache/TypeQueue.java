/*
 * A bounded, insertion-ordered map of download jobs keyed by AdRequest2.getKey(). Adding a job
 * evicts and cancels the oldest entries until there is room. Every method locks on the queue, so
 * one instance can be shared across threads.
 */
package ad.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import ad.download.AdRequest2;

/**
 * The jobs of one resource type, in arrival order, at most max of them; when full, the oldest job
 * makes room.
 */
public class TypeQueue {
    private final int max;
    private final Map<String, AdRequest2> requests = new LinkedHashMap<>();

    public TypeQueue() {
        this(Integer.MAX_VALUE);
    }

    public TypeQueue(int max) {
        // A limit of zero or less means unbounded.
        this.max = max <= 0 ? Integer.MAX_VALUE : max;
    }

    public synchronized void add(AdRequest2 request) {
        // Removing first moves a re-added key to the end of the order, and the old entry never
        // causes an eviction. For example, with max 2 holding A,B, re-adding A gives B,A and
        // nothing is dropped.
        requests.remove(request.getKey());
        while (requests.size() >= max) {
            String oldest = requests.keySet().iterator().next();
            AdRequest2 dropped = requests.remove(oldest);
            if (dropped != null) {
                // Evicted jobs are only flagged as cancelled; the code running them has to check
                // isCancelled.
                dropped.cancel();
            }
        }
        requests.put(request.getKey(), request);
    }

    public synchronized void remove(AdRequest2 request) {
        requests.remove(request.getKey());
    }

    /**
     * Replaces the job stored under the same key and keeps its position, because LinkedHashMap
     * keeps insertion order on re-put. Unknown keys are ignored.
     */
    public synchronized void update(AdRequest2 request) {
        if (requests.containsKey(request.getKey())) {
            requests.put(request.getKey(), request);
        }
    }

    public synchronized Collection<AdRequest2> getAll() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(requests.values());
    }

    public synchronized AdRequest2 find(String id) {
        return requests.get(id);
    }
}
