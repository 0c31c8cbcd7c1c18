/*
 * Exposes one process-wide LiveData<Boolean>, through the static field or INSTANCE; it stays empty
 * until first set.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;

public final class FlagHolder {

    public static final FlagHolder INSTANCE = new FlagHolder();
    public static final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getFlag() {
        return flag;
    }
}
