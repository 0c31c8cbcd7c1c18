/*
 * Each constant names a subdirectory of the app's cache storage, and createDirectory resolves it
 * and makes sure it exists. getCacheDirectory picks the root, getDirectory appends dirName, and
 * createDirectory creates the folder and absorbs failures.
 */
package com.example.framework_login.net;

import android.content.Context;

import app.common.core.AdLogger;
import app.common.AppContext;

import java.io.File;
import java.io.IOException;

public enum Cache {

    /**
     * The directory of the temp image cache, preferring external storage.
     */
    TempImage("temp_image", true),
    /**
     * The directory of the okhttp cache, in internal storage.
     */
    OkHttp("okhttp", false);

    private String dirName;
    private boolean preferExternal;

    Cache(String dirName, boolean preferExternal) {
        this.dirName = dirName;
        this.preferExternal = preferExternal;
    }

    private File getCacheDirectory(boolean preferExternal) throws IOException {
        File directory = null;
        Context context = AppContext.getContext();
        // External storage is tried only when preferred; a null external directory, e.g. with
        // storage unmounted, falls back to internal, so TempImage then lands in the internal cache
        // directory under temp_image.
        if (preferExternal) {
            directory = context.getExternalCacheDir();
        }
        if (null == directory) {
            directory = context.getCacheDir();
        }
        if (null == directory) {
            throw new IOException("Unable get cache directory");
        }
        return directory;
    }

    private File getDirectory() throws IOException {
        return new File(getCacheDirectory(preferExternal), dirName);
    }

    public File createDirectory() {
        File directory = null;
        try {
            directory = getDirectory();
            if (!directory.exists()) {
                directory.mkdirs();
            }
        } catch (IOException e) {
            AdLogger.error("create directory fail", e);
        }
        return directory;
    }

}
