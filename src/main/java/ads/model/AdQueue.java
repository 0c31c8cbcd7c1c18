/*
 * An immutable cursor over a placement's rotation entries, each an ad id with its ad type.
 * Advancing builds a new queue one step on, so a saved queue never changes.
 */
package ads.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The rotation order of a placement's ads, and a position in it.
 */
public class AdQueue {
    public final String name;
    public final List<Pair<String, String>> entries;
    public final int position;

    public AdQueue(String name, List<Pair<String, String>> entries, int position) {
        this.name = name;
        // Copied, so later changes to the caller's list leave this queue as it is.
        this.entries = new ArrayList<>(entries);
        // floorMod wraps any position into range. For example, with 3 entries a position of 3
        // gives 0 and -1 gives 2. An empty queue always holds 0.
        this.position = entries.isEmpty() ? 0 : Math.floorMod(position, entries.size());
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getAdId() {
        return entries.isEmpty() ? null : entries.get(position).first;
    }

    public String getAdType() {
        return entries.isEmpty() ? null : entries.get(position).second;
    }

    /**
     * The queue at the following position (wrapping round), or null for an empty queue.
     */
    public static AdQueue next(AdQueue cursor) {
        if (cursor == null || cursor.entries.isEmpty()) {
            return null;
        }
        return new AdQueue(cursor.name, cursor.entries, cursor.position + 1);
    }
}
