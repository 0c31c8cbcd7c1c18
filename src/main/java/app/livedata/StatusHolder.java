/*
 * Exposes one process-wide LiveData<String> status, through the static field or INSTANCE; it stays
 * empty until first set.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;

public final class StatusHolder {

    public static final StatusHolder INSTANCE = new StatusHolder();
    public static final MutableLiveData<String> status = new MutableLiveData<>();

    public final MutableLiveData<String> getStatus() {
        return status;
    }
}
