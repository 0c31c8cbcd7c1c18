/*
 * Gives the main process one lasting id at start-up: the task reads it from the preference store,
 * or makes and saves a new one, then installs a provider on LannerexIdHelper that returns it. The
 * id lives as long as the app's stored data.
 */
package com.telvolor.common.task;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.task.StartupTask;
import lannerex.id.LannerexIdHelper;
import lannerex.id.LannerexIdProvider;
import lib.util.PreferenceStore;

/**
 * Start-up task of the main process: gives the app its lannerex id. The first start makes one
 * and stores it where LannerexIdHelper looks ("lannerex_settings" / "lannerex_id"); every start
 * then hands it out through LannerexIdHelper.provider.
 */
public class SDKLannerexAttachBaseContextMainTask extends StartupTask {
    private static final String STORE = "lannerex_settings";
    private static final String KEY = "lannerex_id";

    @Override
    public void run(Context context) {
        // Read or made once per run; the provider below returns this captured value, so every
        // caller in the process sees the same id.
        final String id = loadOrCreate(context);
        LannerexIdHelper.provider = new LannerexIdProvider() {
            @Override
            public String getLannerexId() {
                return id;
            }
        };
    }

    @Override
    public boolean runsOnMainThread() {
        // Before anything else of the start asks for the id.
        return true;
    }

    @Override
    public boolean isMainProcessOnly() {
        return true;
    }

    private static String loadOrCreate(Context context) {
        PreferenceStore store = new PreferenceStore(context, STORE);
        String id = store.getString(KEY, "");
        // A missing key reads as "" and is treated like an empty stored value, so both get a new
        // id.
        if (TextUtils.isEmpty(id)) {
            // A random UUID's 36 characters lose their 4 dashes, leaving 32 hex digits.
            id = UUID.randomUUID().toString().replace("-", "");
            store.putString(KEY, id);
        }
        return id;
    }
}
