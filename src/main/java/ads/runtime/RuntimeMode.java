/*
 * Reports bridge mode whenever the bridge manager currently returns an action service.
 */
package ads.runtime;

import app.bridge.BridgeManager;

/**
 * Whether the SDK runs with its action plug-in (bridge mode), which then takes over app launches.
 */
public class RuntimeMode {

    public static boolean isBridgeMode() {
        return BridgeManager.getActionService() != null;
    }
}
