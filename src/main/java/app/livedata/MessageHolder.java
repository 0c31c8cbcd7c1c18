/*
 * Exposes one process-wide LiveData<String> message, through the static field or INSTANCE; it
 * stays empty until first set.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;

public final class MessageHolder {

    public static final MessageHolder INSTANCE = new MessageHolder();
    public static final MutableLiveData<String> message = new MutableLiveData<>();

    public final MutableLiveData<String> getMessage() {
        return message;
    }
}
