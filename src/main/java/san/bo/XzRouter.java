/*
 * Chooses a download route from a pack id, download type, platform and source. isXzCenter and
 * chooseRoute are thin entry points into resolveRoute. When routing is disabled or the environment
 * is restricted, only the platform decides between XZ_GP and OTHER. Otherwise a config flag gates
 * XZ_CENTER. The flag's key depends on the source, and it defaults to true unless in lite mode.
 */
package san.bo;

import android.text.TextUtils;

import app.common.AppEnv;
import app.common.AppContext;
import app.common.ConfigStore;
import app.log.Logger;
import app.sdk.SdkInfo;

/**
 * Xz 路由选择
 */

public class XzRouter {

    public enum Route {
        XZ_CENTER,
        XZ_GP,
        OTHER
    }

    /**
     * Passes pack id 0 and a null source, so neither pack-specific branch fires and the "c_d" flag
     * is read.
     */
    public static boolean isXzCenter(String downType, String platform) {
        Route route = chooseRoute(0, downType, platform, null);
        switch (route) {
            case XZ_CENTER:
                return true;

            default:
                return false;
        }
    }

    public static Route chooseRoute(int packId, String downType, String platform, String source) {
        Route route = resolveRoute(packId, downType, platform, source, false);
        return route;
    }

    public static Route resolveRoute(int packId, String downType, String platform, String source, boolean cdnDisabled) {
        if (cdnDisabled || AppEnv.isRestricted(false)) {
            if (!TextUtils.isEmpty(platform)) {
                return Route.XZ_GP;
            } else {
                return Route.OTHER;
            }
        }

        String openCdnLabel = isValidSource(source) ? "rwd_c_d" : "c_d";
        boolean firstOpenCdnXz = ConfigStore.getBoolean(AppContext.getContext(), openCdnLabel, !SdkInfo.isLiteMode());

        if (Logger.isDebug()) {
            Logger.debug("XzUtils", "#getXzType openCdnXz = " + firstOpenCdnXz);
        }

        // Order matters: with packId 1, downType "x", platform "y" and the flag on, this returns
        // XZ_GP, while any other id returns XZ_CENTER.
        if (packId == 7 && !TextUtils.isEmpty(downType) && firstOpenCdnXz) {
            return Route.XZ_CENTER;
        }
        if (packId == 1 && !TextUtils.isEmpty(platform)) {
            return Route.XZ_GP;
        }
        if (!TextUtils.isEmpty(downType) && firstOpenCdnXz) {
            return Route.XZ_CENTER;
        }

        if (!TextUtils.isEmpty(platform)) {
            return Route.XZ_GP;
        }

        return Route.OTHER;
    }


    /**
     * Returns false for null, empty or "ad".
     */
    public static boolean isValidSource(String source) {
        return !TextUtils.isEmpty(source) && !"ad".equals(source);
    }
}
