// Stand-in for com.google.android.gms.tasks.Task (Google Play services tasks, not served here):
// only the members the app calls. Listeners run on the main thread, also when added after the
// task completed.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        dispatchFailure(listener);
        return this;
    }

    void complete(TResult value, Exception error) {
        List<OnFailureListener> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            listeners = new ArrayList<>(failureListeners);
            failureListeners.clear();
        }
        for (OnFailureListener listener : listeners) {
            dispatchFailure(listener);
        }
    }

    private void dispatchFailure(OnFailureListener listener) {
        final Exception error;
        synchronized (this) {
            error = exception;
        }
        if (error != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(error));
        }
    }
}
