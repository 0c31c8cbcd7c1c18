/*
 * Exposes one process-wide LiveData<String> title, through the static field or INSTANCE; it stays
 * empty until first set.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;

public final class TitleHolder {

    public static final TitleHolder INSTANCE = new TitleHolder();
    public static final MutableLiveData<String> title = new MutableLiveData<>();

    public final MutableLiveData<String> getTitle() {
        return title;
    }
}
