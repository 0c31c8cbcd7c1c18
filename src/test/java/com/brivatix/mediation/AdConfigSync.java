/*
 * Builds the answer a cloud config sync would give from the StandInServer's adconfig data and
 * hands it to CloudConfigManager to save, so ad loads in tests read that config.
 */
package com.brivatix.mediation;

import android.content.Context;

import org.json.JSONObject;

import ads.loader.CloudConfigManager;
import base.core.DefaultListener;
import standin.server.StandInServer;

/**
 * The cloud ad config of the stand-in server's data file (section "adconfig"), saved by the SDK's
 * CloudConfigManager as a sync saves the server's answer.
 */
final class AdConfigSync {
    static final String INTERSTITIAL_PLACEMENT = "mediation_interstitial";
    static final String REWARDED_PLACEMENT = "mediation_rewarded";
    /**
     * The instance name that MediationLoadTest loads with IronSourceInterstitialAd and expects to
     * fill.
     */
    static final String IRONSOURCE_INSTANCE = "is_interstitial_1";

    private AdConfigSync() {
    }

    static void sync(Context context, StandInServer server) throws Exception {
        sync(context, server, null);
    }

    /** The same with a common config (its values as strings). */
    static void sync(Context context, StandInServer server, JSONObject commonConfig) throws Exception {
        JSONObject answer = new JSONObject();
        // layer_config goes in as the array's JSON text, not as a JSON array.
        answer.put("layer_config", server.data("adconfig").getAsJsonArray("layer_config").toString());
        // putOpt leaves common_config out when the argument is null.
        answer.putOpt("common_config", commonConfig);
        CloudConfigManager manager = CloudConfigManager.getInstance();
        manager.init(new DefaultListener(), 0);
        manager.saveRequestData(context, answer);
    }
}
