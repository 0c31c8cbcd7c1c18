/*
 * Process-wide registry of login adapters that passes activity results and sign-out on to all of
 * them.
 */
package com.example.framework_login.thirdpart.core;

import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class PlatformLoginManager {
    private static final String TAG = "PlatformLoginManager";

    public static volatile PlatformLoginManager sInstance;

    public Set<PlatformLoginAdapter> mAdapters = new HashSet<>(4);

    /**
     * Double-checked lazy creation; because sInstance is volatile, another thread never sees a
     * partly built manager.
     */
    public static PlatformLoginManager get() {
        if (sInstance == null) {
            synchronized (PlatformLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new PlatformLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empties the adapter set but keeps the singleton, so later get calls return this same, now
     * empty, manager.
     */
    public void destroy() {
        Log.d(TAG, "destroy: ");
        if (mAdapters != null) {
            mAdapters.clear();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered adapter sees every result, so each one must ignore request codes that
        // are not its own.
        for (PlatformLoginAdapter adapter : mAdapters) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerPlatform(PlatformLoginAdapter adapter) {
        Objects.requireNonNull(adapter, "key or adapter must not be null or empty");
        // Adding the same adapter instance a second time leaves the set unchanged.
        mAdapters.add(adapter);
    }

    public void signOut() {
        for (PlatformLoginAdapter adapter : mAdapters) {
            if (adapter != null)
                adapter.onSignOut();
        }
    }
}
