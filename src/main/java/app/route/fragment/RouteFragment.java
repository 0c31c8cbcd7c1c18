/*
 * Starts activities for a result from a retained fragment and hands each result back to the
 * ResultCallback stored under its request code.
 */
package app.route.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.route.callback.ResultCallback;

public class RouteFragment extends Fragment {
    public SparseArray<ResultCallback> callbacks;

    public RouteFragment() {
        callbacks = new SparseArray<>();
    }

    public static RouteFragment newInstance() {
        return new RouteFragment();
    }

    /**
     * startActivityForResult
     *
     * @param intent intent
     * @param code   requestCode
     * @param options options
     * @param callback callback
     */
    public void startForResult(Intent intent, int code, @Nullable Bundle options, ResultCallback callback) {
        // Stored before the activity is started so the result can find it; reusing a request code
        // replaces the earlier callback.
        callbacks.put(code, callback);
        try {
            startActivityForResult(intent, code, options);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removing the entry means each stored callback is invoked at most once for its request
        // code.
        ResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);

        if (callback != null) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the callbacks map, across configuration changes while
        // results are pending.
        setRetainInstance(true);
    }
}
