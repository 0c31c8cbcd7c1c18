/*
 * Looks up a layout id by bare name through Resources.getIdentifier, searching the package of the
 * given context.
 */
package lib.common.res;

import android.content.Context;

/**
 * Resource lookups by name, for layouts a host app may provide in place of the SDK's own.
 */
public class ResourceUtils {

    /**
     * The id of the named layout in the app's resources, 0 when there is none.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
