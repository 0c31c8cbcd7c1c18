/*
 * Lazily created singleton. Each observe call submits a TaskExecutor task that asks
 * ActionParamBuilder for the final target of the URL, then turns that target into a market package
 * name through TrackUrlBuilder before calling back.
 */
package ad.observer;

import android.content.Context;

import ad.attribution.ActionParamBuilder;
import ad.track.TrackUrlBuilder;
import app.ads.Task2;
import app.ads.TaskExecutor;

/**
 * Follows a click tracker's redirect chain off the caller's thread and reports where it ends: the
 * package of the market page it reaches (or "" for another target), or the failure.
 */
public class ApkObserver {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile ApkObserver instance;

    public interface ObserverCallback {
        void onSuccess(String pkg);

        void onFailure(String reason);
    }

    public static ApkObserver getInstance() {
        if (instance == null) {
            synchronized (ApkObserver.class) {
                if (instance == null) {
                    instance = new ApkObserver();
                }
            }
        }
        return instance;
    }

    public void observe(Context context, final String url, final String trackingId, final ObserverCallback callback) {
        TaskExecutor.getInstance().submit(new Task2("Apk.Observe") {
            @Override
            public void execute() {
                // The target is resolved even when callback is null; only the reporting is
                // skipped.
                String target = ActionParamBuilder.resolveTarget(url, trackingId);
                if (callback == null) {
                    return;
                }
                // The callback is invoked inside the task, so it runs on whatever thread
                // TaskExecutor uses, not on the caller's thread.
                if (target == null) {
                    callback.onFailure("unreachable: " + url);
                } else {
                    String pkg = TrackUrlBuilder.getPackageName(target);
                    // A reached target that is not a market link makes getPackageName return null,
                    // which is reported as "".
                    callback.onSuccess(pkg == null ? "" : pkg);
                }
            }
        });
    }
}
