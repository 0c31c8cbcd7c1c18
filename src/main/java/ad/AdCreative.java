/*
 * Holds the promoted product of an own ad; AdData2.readJson builds it through fromJson from the
 * ad's "product" object, and the getters only read the parsed fields.
 */
package ad;

import org.json.JSONObject;

/**
 * The product an own ad promotes: the app package (for install ads) and its download file.
 */
public class AdCreative {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String path;
    public long size;
    public String url;

    /**
     * A null object gives null, so an ad without "product" has a null productData. Missing keys
     * become "" or 0 through the opt methods.
     */
    public static AdCreative fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdCreative creative = new AdCreative();
        creative.packageName = json.optString("package_name");
        creative.versionName = json.optString("version_name");
        creative.versionCode = json.optInt("version_code");
        creative.path = json.optString("path");
        creative.size = json.optLong("size");
        creative.url = json.optString("url");
        return creative;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // path is left out of the text.
        return "AdCreative{packageName='" + packageName + "', versionName='" + versionName + "', versionCode="
                + versionCode + ", size=" + size + ", url='" + url + "'}";
    }
}
