/*
 * Pluggable fetcher for the cloud config, called with a Context and portal; any failure surfaces
 * as an exception.
 */
package app.sdk.ads.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fetches the ad SDK's cloud config for a portal (the sync's trigger name). Returns the server's
 * answer, null when there is nothing new, or throws on a bad answer.
 */
public interface ConfigRequestCallback {
    JSONObject requestConfig(Context context, String portal) throws Exception;
}
