package app.livedata;

import androidx.lifecycle.MutableLiveData;

public final class CountHolder {

    public static final CountHolder INSTANCE = new CountHolder();
    /**
     * Number of wallpapers set in this process; starts at 0, since its writers add one to the
     * current value.
     */
    public static final MutableLiveData<Integer> count = new MutableLiveData<>(0);

    public final MutableLiveData<Integer> getCount() {
        return count;
    }
}
