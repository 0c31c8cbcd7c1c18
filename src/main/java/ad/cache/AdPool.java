/*
 * Holds pending AdRequest2 objects split by resource type, with one TypeQueue per type created on
 * first use. Add, remove and update route a request to its type's queue and ignore requests whose
 * type is null; getAll and find walk every queue. APP, PIC and VIDEO queues get capacity limits
 * read from AppConfig when the pool is built, while any other type gets a TypeQueue from its
 * no-argument constructor.
 */
package ad.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import san.resource.ResourceType;

import app.common.ParamChecker;
import ad.download.AdRequest2;
import ad.download.AdSource;
import ad.settings.AppConfig;

public class AdPool implements AdSource {

    public Map<ResourceType, TypeQueue> cachesByType = new HashMap<>();
    public Map<ResourceType, Integer> limits;

    public AdPool() {
        limits = new HashMap<>();

        limits.put(ResourceType.APP, AppConfig.getAppQueueLimit());
        limits.put(ResourceType.PIC, AppConfig.getPicQueueLimit());
        limits.put(ResourceType.VIDEO, AppConfig.getVideoQueueLimit());
    }

    @Override
    public boolean canLoad(AdRequest2 request) {
        // Reports false for every request.
        return false;
    }

    @Override
    public void add(AdRequest2 request) {
        ResourceType type = request.getType();
        if (type != null) {
            getOrCreate(type).add(request);
        }
    }

    @Override
    public void remove(AdRequest2 request) {
        // Only remove checks for a null request; add and update read its type directly.
        ParamChecker.checkArgument(request != null);
        ResourceType type = request.getType();
        if (type != null) {
            getOrCreate(type).remove(request);
        }
    }

    @Override
    public Collection<AdRequest2> getAll() {
        // Builds a new list from every queue's contents and skips queues that return null, so
        // changing the list leaves the queues as they are.
        Collection<AdRequest2> items = new ArrayList<>();

        for (TypeQueue queue : cachesByType.values()) {
            Collection<AdRequest2> list = queue.getAll();
            if (list != null) {
                items.addAll(list);
            }
        }

        return items;
    }

    @Override
    public void update(AdRequest2 request) {
        ResourceType type = request.getType();
        if (type != null) {
            getOrCreate(type).update(request);
        }
    }

    public final TypeQueue getOrCreate(ResourceType type) {
        TypeQueue queue = cachesByType.get(type);

        if (queue == null) {
            // Limits come from the map filled in the constructor, so AppConfig changes made
            // afterwards do not affect queues created later.
            Integer max = limits.get(type);

            queue = (max == null)
                    ? new TypeQueue()
                    : new TypeQueue(max);

            cachesByType.put(type, queue);
        }

        return queue;
    }

    @Override
    public AdRequest2 find(String id) {
        // Iterates over a copy of the queue collection and returns the first match in HashMap
        // order, or null when no queue has the id.
        for (TypeQueue queue : new ArrayList<>(cachesByType.values())) {
            AdRequest2 r = queue.find(id);
            if (r != null) return r;
        }
        return null;
    }
}
