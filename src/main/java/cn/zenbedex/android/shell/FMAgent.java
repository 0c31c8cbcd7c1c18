/*
 * Front door of the fingerprint SDK. init and collectAndReportInNeeded both go through start,
 * which records the environment and the start time, allows only one run at a time, starts the
 * vendor id batch, and runs the shared Callback on a new thread. The run reports its end through
 * onCallback to the FMCallback last set by collectAndReportInNeeded, and onEvent reads the black
 * box from the same Callback. All state is static, so every caller in the process shares the
 * environment, the callback and the run object.
 */
package cn.zenbedex.android.shell;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.zenbedex.android.binder.Options;
import cn.zenbedex.android.device.Callback;
import cn.zenbedex.android.device.config.RemoteConfig;

/**
 * Entry of the fingerprint SDK: starts the collection and upload run (device.Callback) on a
 * background thread and serves the black-box string. One run object serves the whole process,
 * so its result and cache are shared by every caller.
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";

    /**
     * Option: scheme and host the profile is uploaded to (the upload path is appended).
     */
    public static final String OPTION_DOMAIN = "domain";
    /**
     * Option: how much is collected. COLLECT_LEVEL_M is the level this code collects at.
     */
    public static final String OPTION_COLLECT_LEVEL = "collectLevel";
    public static final String COLLECT_LEVEL_M = "M";

    public static final String STATUS_COLLECTING = "collecting";
    public static final String STATUS_PROFILING = "profiling";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_FAILED = "failed";

    /**
     * Volatile so that the run's thread and any readers see the latest value; it starts empty.
     */
    public static volatile String mStatus = "";
    public static volatile String CURRENT_ENV = ENV_PRODUCTION;
    /**
     * When the last run was started; Callback starts a new one after a day.
     */
    public static volatile long mStartInitTime = 0L;

    /**
     * Never replaced, so every start and every onEvent call goes to this same object.
     */
    private static final Callback RUN = new Callback();
    /**
     * Set by a successful compareAndSet in start and cleared only when the run's thread ends.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);
    /**
     * Volatile because the run's thread reads it while another thread may set it. init never sets
     * it, so a run started by init reports to whatever callback was set earlier, or to none.
     */
    private static volatile FMCallback callback;

    /**
     * Receives the black box at the end of every run.
     */
    public interface FMCallback {
        void onEvent(String blackBox);
    }

    /**
     * Starts a run that collects and uploads the profile.
     */
    public static void init(Context context, String env) {
        start(context, env, false);
    }

    /**
     * Applies the options and starts a run that uploads only when no fresh server result is
     * cached.
     */
    public static void collectAndReportInNeeded(Context context, String env, Map options, FMCallback cb) {
        // The callback is replaced even while a run is under way, so that run reports to the new
        // callback.
        callback = cb;
        if (options != null) {
            Object domain = options.get(OPTION_DOMAIN);
            // Only a non-empty String replaces CUSTOM_URL; any other type, or an empty domain,
            // keeps the previous value.
            if (domain instanceof String && !TextUtils.isEmpty((String) domain)) {
                RemoteConfig.CUSTOM_URL = (String) domain;
            }
        }
        start(context, env, true);
    }

    private static void start(Context context, String env, final boolean force) {
        if (context == null) {
            return;
        }
        // The application context is kept so the run's thread does not hold the caller's context;
        // a null application context falls back to the given one.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // These are written before the running check, so a request that joins a run already under
        // way still changes CURRENT_ENV and mStartInitTime.
        CURRENT_ENV = env;
        mStartInitTime = System.currentTimeMillis();
        // One run at a time: a run already under way serves this request too.
        if (!RUNNING.compareAndSet(false, true)) {
            return;
        }
        // The vendor id batch the profile reads (vendorIds) runs beside the collection.
        Options.getInstance().init(appContext);
        // Reached only by the request that won the flag, so the id batch and the thread start once
        // per run; force is true only through collectAndReportInNeeded.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RUN.run(appContext, null, force);
                } finally {
                    // Cleared in finally so that an exception in the run cannot leave RUNNING true
                    // and block every later start.
                    RUNNING.set(false);
                }
            }
        }, "fm-profile");
        thread.start();
    }

    /**
     * Called by the run when it ends, on every path.
     */
    public static void onCallback(String info) {
        // Read once into a local, so a concurrent replacement cannot make the check and the call
        // see different callbacks; with no callback the result is dropped.
        FMCallback cb = callback;
        if (cb != null) {
            cb.onEvent(info);
        }
    }

    /**
     * The black box: the cached server result, or a request built from the collected profile,
     * or an error description in JSON.
     */
    public static String onEvent(Context context) {
        // Runs on the caller's thread and may overlap a background run that uses the same object.
        return RUN.getDeviceInfo(context);
    }
}
