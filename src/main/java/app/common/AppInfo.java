package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.ads.ManifestUtils;
import app.sdk.SdkInfo;

/**
 * The host app as the ad SDK reports it: package, app id and key, channel, version. Channel, app
 * id and key come from the manifest meta-data "com.brivatix.channel", "com.brivatix.app_id" and
 * "com.brivatix.app_key" (the app id falls back to the package name). The static fields are the
 * same values, read once for the report header.
 */
public class AppInfo {
    public static String appToken = "";
    public static String appId = "";
    public static String releaseChannel = "";
    public static int appVerCode;
    public static String appVerName = "";
    public static String account = "";
    public static String promotionChannel = "";

    static {
        Context context = AppContext.getContext();
        if (context != null) {
            appToken = nonNull(getAppKey(context));
            appId = nonNull(getAppId(context));
            releaseChannel = nonNull(getChannel());
            appVerCode = getAppVersion(context);
            PackageInfo info = packageInfo(context);
            appVerName = info == null || info.versionName == null ? "" : info.versionName;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        Context context = AppContext.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppId(Context context) {
        String id = ManifestUtils.getMetaData(context, "com.brivatix.app_id");
        return TextUtils.isEmpty(id) ? context.getPackageName() : id;
    }

    public static String getAppKey(Context context) {
        return nonNull(ManifestUtils.getMetaData(context, "com.brivatix.app_key"));
    }

    public static String getChannel() {
        return nonNull(ManifestUtils.getMetaData(AppContext.getContext(), "com.brivatix.channel"));
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getSdkVersion() {
        return SdkInfo.getVersion();
    }

    public static int getSdkVersionCode() {
        return SdkInfo.getVersionCode();
    }

    /**
     * Whether the app runs as the SDK's extended ("ex") edition: cloud config "is_ex".
     */
    public static boolean isExEnabled(Context context) {
        return ConfigStore.getBoolean(context, "is_ex", false);
    }
}
