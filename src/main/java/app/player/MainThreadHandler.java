/*
 * Main-looper Handler that forwards each message to a weakly held listener, so queued messages do
 * not keep the listener alive.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainThreadHandler<T extends MessageListener> extends Handler {

    public WeakReference<T> mRef;

    public MainThreadHandler(T t) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = mRef.get();
        // If the listener was already collected, the message is dropped.
        if (null != t) {
            t.handleMessage(msg);
        }
    }
}
