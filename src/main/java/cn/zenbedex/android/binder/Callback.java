package cn.zenbedex.android.binder;

import android.text.TextUtils;

public class Callback {


    /**
     * Shared mutable fields start as empty strings, not null.
     */
    public static String oaid = "";

    public static String version = "";

    /**
     * Keeps the id of a reported source (ReportSource.getId) as the shared oaid; a source
     * without one leaves it as it is.
     */
    public static void report(Callback callback, ReportHub.ReportSource event) {
        if (event != null && !TextUtils.isEmpty(event.getId())) {
            oaid = event.getId();
        }
    }
}
