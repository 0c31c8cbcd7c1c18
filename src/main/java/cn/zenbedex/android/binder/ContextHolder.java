/*
 * Holds one application-wide Context: the first non-null value set is kept and later ones are
 * ignored.
 */
package cn.zenbedex.android.binder;

import android.content.Context;

public class ContextHolder {
    private static Context appContext;

    public static void setContext(Context context)
    {
        if (appContext == null) {

            appContext = context;
        }
    }

}
