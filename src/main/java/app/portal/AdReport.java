/*
 * A mutable record of public fields, filled by AdReportBuilder's chained setters and read directly
 * by whoever sends the report. Several setters write the same fields. setAppInfo and
 * setProductInfo both set the package, version and fileSize. setAdInfo and setSourceInfo both set
 * placementId. When such setters are chained, the later call wins. build() returns the same
 * instance every time, so setter calls after build() still change the report already handed out.
 */
package app.portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What an ad click or download leads to, as it is reported for attribution: the app (package,
 * version, file), the ad and slot ids, the CPI parameters, the click's URLs and trackers.
 */
public class AdReport {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String name;
    public String path;
    public long fileSize;
    public String remarkKey;
    public String remark;
    public String placementId;
    public String adId;
    public String sourceId;
    public String source;
    public String rid;
    public String cid;
    public String description;
    public String did;
    public String cpiParam;
    public String actionInfo;
    public String landingPage;
    public String cpiParams;
    public String channel;
    public String portal;
    public String subPortal;
    public String sourceType;
    public int status;
    public int minVersionCode;
    public int actionType;
    public boolean directApp;
    public boolean enabled;
    public String url;
    public String gpUrl;
    /**
     * Starts as an empty list, and setUrls keeps it non-null.
     */
    public List<String> trackUrls = new ArrayList<>();
    public ReportListener listener;
    public ReportErrorListener errorListener;

    @Override
    public String toString() {
        // Prints only the fields needed to identify the ad, with trackUrls in List form such as
        // [a, b].
        return "AdReport{packageName='" + packageName + "', adId='" + adId + "', placementId='" + placementId
                + "', portal='" + portal + "', url='" + url + "', trackUrls=" + trackUrls + "}";
    }

    public static class AdReportBuilder {
        /**
         * One report per builder, created together with the builder.
         */
        private final AdReport report = new AdReport();

        /**
         * Sets name, where setProductInfo sets path. Calling setAppInfo(…, 100) and then
         * setProductInfo(…, 200) leaves fileSize at 200.
         */
        public AdReportBuilder setAppInfo(String packageName, String versionName, int versionCode, String name, long fileSize) {
            report.packageName = packageName;
            report.versionName = versionName;
            report.versionCode = versionCode;
            report.name = name;
            report.fileSize = fileSize;
            return this;
        }

        public AdReportBuilder setProductInfo(String packageName, String versionName, int versionCode, String path, long size) {
            report.packageName = packageName;
            report.versionName = versionName;
            report.versionCode = versionCode;
            report.path = path;
            report.fileSize = size;
            return this;
        }

        public AdReportBuilder setRemark(String key, String remark) {
            report.remarkKey = key;
            report.remark = remark;
            return this;
        }

        /**
         * The two-argument form leaves sourceId and description as earlier calls set them.
         */
        public AdReportBuilder setAdInfo(String placementId, String adId) {
            report.placementId = placementId;
            report.adId = adId;
            return this;
        }

        public AdReportBuilder setAdInfo(String placementId, String adId, String sourceId, String description) {
            report.placementId = placementId;
            report.adId = adId;
            report.sourceId = sourceId;
            report.description = description;
            return this;
        }

        public AdReportBuilder setSourceInfo(String placementId, String source, String rid, String cid) {
            report.placementId = placementId;
            report.source = source;
            report.rid = rid;
            report.cid = cid;
            return this;
        }

        public AdReportBuilder setCpiInfo(String did, String cpiParam) {
            report.did = did;
            report.cpiParam = cpiParam;
            return this;
        }

        /**
         * Writes the same did and cpiParam fields as setCpiInfo.
         */
        public AdReportBuilder setDeviceInfo(String did, String cpiParam) {
            return setCpiInfo(did, cpiParam);
        }

        public AdReportBuilder setActionInfo(String actionInfo, String landingPage, String cpiParams) {
            report.actionInfo = actionInfo;
            report.landingPage = landingPage;
            // cpiParams is a separate field from cpiParam, which setCpiInfo sets.
            report.cpiParams = cpiParams;
            return this;
        }

        public AdReportBuilder setUrls(String url, String gpUrl, String[] trackUrls) {
            report.url = url;
            report.gpUrl = gpUrl;
            // Arrays.asList gives a fixed-size view of the caller's array, so it is copied into a
            // new ArrayList. The copy can grow and does not change when the array changes. A null
            // array becomes an empty list.
            report.trackUrls = trackUrls == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(trackUrls));
            return this;
        }

        public AdReportBuilder setListeners(ReportListener listener, ReportErrorListener errorListener) {
            report.listener = listener;
            report.errorListener = errorListener;
            return this;
        }

        public AdReportBuilder setChannel(String channel) {
            report.channel = channel;
            return this;
        }

        public AdReportBuilder setPortal(String portal) {
            report.portal = portal;
            return this;
        }

        public AdReportBuilder setSubPortal(String subPortal) {
            report.subPortal = subPortal;
            return this;
        }

        public AdReportBuilder setSourceType(String sourceType) {
            report.sourceType = sourceType;
            return this;
        }

        public AdReportBuilder setStatus(int status) {
            report.status = status;
            return this;
        }

        public AdReportBuilder setMinVersionCode(int minVersionCode) {
            report.minVersionCode = minVersionCode;
            return this;
        }

        public AdReportBuilder setActionType(int actionType) {
            report.actionType = actionType;
            return this;
        }

        public AdReportBuilder setDirectApp(boolean directApp) {
            report.directApp = directApp;
            return this;
        }

        public AdReportBuilder setEnabled(boolean enabled) {
            report.enabled = enabled;
            return this;
        }

        public AdReport build() {
            // Returns the builder's own instance, not a copy.
            return report;
        }
    }
}
