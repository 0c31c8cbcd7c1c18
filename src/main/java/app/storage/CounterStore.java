/*
 * Persists one long counter in the "report_counter" preferences under the key "counter".
 * getCounter returns 0 until setCounter has stored a value.
 */
package app.storage;

import android.content.Context;

import lib.util.PreferenceStore;

/**
 * Keeps the report id counter between runs (preferences "report_counter").
 */
public class CounterStore {
    private final PreferenceStore store;

    public CounterStore(Context context) {
        store = new PreferenceStore(context, "report_counter");
    }

    public long getCounter() {
        return store.getLong("counter", 0L);
    }

    public void setCounter(long counter) {
        store.putLong("counter", counter);
    }
}
