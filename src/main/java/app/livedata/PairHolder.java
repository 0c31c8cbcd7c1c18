/*
 * Exposes one process-wide LiveData holding a String and Integer pair, through the static field or
 * INSTANCE; it stays empty until first set.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;

public final class PairHolder {

    public static final PairHolder INSTANCE = new PairHolder();
    public static final MutableLiveData<Pair<String, Integer>> resultPair = new MutableLiveData<>();

    public final MutableLiveData<Pair<String, Integer>> getResultPair() {
        return resultPair;
    }
}
