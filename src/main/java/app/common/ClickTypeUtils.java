/*
 * Decides from cloud config whether a click from a portal is tracked, by matching the portal
 * exactly against a comma-separated list.
 */
package app.common;

import android.text.TextUtils;

/**
 * Which portals (the page or slot a click came from) get their clicks tracked. The list is the
 * cloud config value "track_click_portals" (comma separated), "ad" by default.
 */
public class ClickTypeUtils {

    public static boolean shouldTrack(String portal) {
        if (TextUtils.isEmpty(portal)) {
            return false;
        }
        String portals = ConfigStore.getString(AppContext.getContext(), "track_click_portals", "ad");
        // Entries are trimmed, so "ad, banner" matches "banner". Matching is case-sensitive and
        // whole-entry, so "ad" does not match "ads".
        for (String item : portals.split(",")) {
            if (portal.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
