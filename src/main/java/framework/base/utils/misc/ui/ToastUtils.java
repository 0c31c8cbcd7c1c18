/*
 * Shows toasts from any thread. Each show wraps its work in a Runnable, and runOnMain either runs
 * it at once on the main thread or posts it to a handler on the main looper. The context is read
 * when the Runnable runs, not when show is called, and a missing context drops the toast with a
 * warning.
 */
package framework.base.utils.misc.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.common.AppContext;

/**
 * Shows a Toast with the application context from any thread; off the main thread the Toast is
 * posted to it. duration is Toast.LENGTH_LONG (1) for a long Toast; any other value gives a short
 * one.
 */
public final class ToastUtils {
    private static final String TAG = "ToastUtils";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final String msg, final int duration) {
        // The text overload drops null or empty messages before anything is posted; the resource
        // overload has no such check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                if (context == null) {
                    Log.w(TAG, "no context, toast dropped: " + msg);
                    return;
                }
                Toast.makeText(context, msg, toastLength(duration)).show();
            }
        });
    }

    public static void show(final int resId, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                if (context == null) {
                    Log.w(TAG, "no context, toast dropped: " + resId);
                    return;
                }
                Toast.makeText(context, resId, toastLength(duration)).show();
            }
        });
    }

    private static int toastLength(int duration) {
        // For example, 1 gives LENGTH_LONG, while 0, 5 or -1 give LENGTH_SHORT.
        return duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void runOnMain(Runnable action) {
        // Comparing loopers tells whether this is the main thread; running inline there keeps
        // main-thread calls synchronous.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN_HANDLER.post(action);
        }
    }
}
