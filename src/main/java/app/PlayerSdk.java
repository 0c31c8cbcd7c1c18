/*
 * Reads and writes the player metrics settings through a preference store that is opened again on
 * each call. Every method copes with a missing app context. Reads then give an empty address,
 * disabled stats or an empty app id, and writes are dropped.
 */
package app;

import android.content.Context;
import android.text.TextUtils;

import app.common.AppContext;
import lib.util.PreferenceStore;

/**
 * Settings of the player's quality metrics (preferences "player_sdk"): the Pushgateway address
 * they are pushed to ("pushgateway_address", host:port) and whether they are sent
 * ("stats_enabled", on by default). Without an address nothing is sent.
 */
public class PlayerSdk {
    private static final PlayerSdk INSTANCE = new PlayerSdk();
    private static final String STORE = "player_sdk";

    public static PlayerSdk getInstance() {
        return INSTANCE;
    }

    private PreferenceStore store() {
        Context context = AppContext.getContext();
        // Null before an app context exists; callers check for this and fall back.
        return context == null ? null : new PreferenceStore(context, STORE);
    }

    public String getPushGatewayAddress() {
        PreferenceStore store = store();
        return store == null ? "" : store.getString("pushgateway_address", "");
    }

    public void setPushGatewayAddress(String address) {
        PreferenceStore store = store();
        if (store != null) {
            store.putString("pushgateway_address", address);
        }
    }

    public boolean isStatsEnabled() {
        PreferenceStore store = store();
        // Sending needs both the flag and a non-empty address. With an address set, stats stay on
        // until stats_enabled is written as false.
        return store != null && store.getBoolean("stats_enabled", true) && !TextUtils.isEmpty(getPushGatewayAddress());
    }

    /**
     * The app the metrics are labelled with: its package name.
     */
    public String getAppId() {
        Context context = AppContext.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
