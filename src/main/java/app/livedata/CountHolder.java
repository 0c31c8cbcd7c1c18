package app.livedata;

import androidx.lifecycle.MutableLiveData;

public final class CountHolder {

    public static final CountHolder INSTANCE = new CountHolder();
    /**
     * Starts empty, so getValue() returns null rather than zero until a value arrives.
     */
    public static final MutableLiveData<Integer> count = new MutableLiveData<>();

    public final MutableLiveData<Integer> getCount() {
        return count;
    }
}
