/*
 * Returns the absolute path of the app-specific external files folder, falls back to the internal
 * files folder, and creates the folder if it is missing.
 */
package core.util.common.storage;

import android.content.Context;

import java.io.File;

import app.common.AppContext;

/**
 * Where the app keeps its downloaded files: its external files folder, or its internal files
 * folder when there is no external storage.
 */
public class StorageHelper {

    public static String getBaseDir() {
        Context context = AppContext.getContext();
        // The null argument asks for the folder root; the call returns null when external storage
        // is unavailable.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
