/*
 * A plain holder with one nested record, ApkInfo, whose public fields describe an app package:
 * identity, version, file path and size, display data, signature and source details. Nothing here
 * fills or checks these fields.
 */
package ad.apk;

/**
 * App package records of the ad SDK.
 */
public class ApkData {

    /**
     * A package an ad action leads to, with the ad ids that drove it.
     */
    public static class ApkInfo {
        public String packageName;
        public String version;
        public int versionCode;
        public String path;
        public long size;
        public String label;
        public String iconUrl;
        public String description;
        public String signature;
        public String author;
        public String token;
        public String sdkVersion;
        public String category;
        public String url;
        public String splitNames;
        public String channel;
        public int status;
        public String portalName;
        public boolean enabled;
    }
}
