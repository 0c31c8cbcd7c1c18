/*
 * Maps action names to listener lists for the whole process. notifyChange calls every listener of
 * an action on the caller's thread, in registration order. A list is created the first time its
 * action is registered and is never removed, even when it becomes empty.
 */
package shared.core.utils.listener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dynamic.keys.DynamicListener;

/**
 * App-wide change notices by action name: listeners register for an action, and
 * {@link #notifyChange} passes a value to every listener of that action.
 */
public class ListenerManager {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private final Map<String, List<DynamicListener>> listeners = new ConcurrentHashMap<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(String action, DynamicListener listener) {
        if (action == null || listener == null) {
            return;
        }
        List<DynamicListener> list = listeners.get(action);
        if (list == null) {
            // putIfAbsent followed by a second get makes concurrent first registrations end up on
            // the same list; whichever new list lost the race is discarded.
            listeners.putIfAbsent(action, new CopyOnWriteArrayList<DynamicListener>());
            list = listeners.get(action);
        }
        // A listener already in the list (by equals) is not added a second time.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(String action, DynamicListener listener) {
        // ConcurrentHashMap.get throws NullPointerException for a null action, whereas register
        // ignores nulls.
        List<DynamicListener> list = listeners.get(action);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void notifyChange(String action, Object value) {
        List<DynamicListener> list = listeners.get(action);
        if (list == null) {
            return;
        }
        // Iterates a snapshot of the copy-on-write list, so a callback may unregister listeners
        // without a ConcurrentModificationException; a listener removed during the loop is still
        // called in that pass.
        for (DynamicListener listener : list) {
            listener.onListenerChange(action, value);
        }
    }
}
