/*
 * Static helpers for the ad action path: building click reports and APK track records from ad
 * data, mapping status and error values to result codes, launching deep links and the web view,
 * and sending action tracking URLs. reportActionTracker fills the effect type into the ad's action
 * URLs, adds its extra URLs and sends them all through AttributionManager. onActionReported then
 * records the outcome and, for CPI-enabled ads, hands failed URLs to BridgeManager.
 */
package ad.action;

import android.content.Intent;

import com.brivatix.mads.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ad.apk.ApkData;
import ad.attribution.ActionParamBuilder;
import ad.attribution.AttributionManager;
import app.common.AppContext;
import app.common.DeviceIdHelper;
import app.log.Logger;
import ad.AdCreative;
import ad.AdData2;
import app.portal.AdReport;
import ad.stats.ActionStatistics;
import app.bridge.BridgeManager;

public class ActionUtils {
    /**
     * Any exception, such as one from null ad data or product data, makes this return null instead
     * of a report. CPI parameters are attached to the action info only when CPI is enabled.
     */
    public static AdReport buildActionReport(AdData2 adData, String source, String landingPage) {

        try {
            AdCreative adCreative = adData.getProductData();
            Logger.debug("AD.ActionUtils", adCreative != null ? " productData  : " + adCreative.toString() : " productData   null  ");
            AdReport.AdReportBuilder builder = new AdReport.AdReportBuilder();
            builder.setProductInfo(
                    adCreative.getPackageName(), adCreative.getVersionName(), adCreative.getVersionCode(), adCreative.getPath(), adCreative.getSize());
            builder.setAdInfo(adData.getPlacementId(), adData.getAdId());
            builder.setSourceInfo(adData.getPlacementId(), source, adData.getRid(), adData.getCid());

            builder.setDeviceInfo("" + adData.getDid(), adData.getCpiParam());
            builder.setActionInfo(
                    adData.getActionInfo(),
                    landingPage,
                    adData.isCpiEnabled() ? ActionParamBuilder.buildParams(adData) : null);
            builder.setChannel(adData.getChannel());
            builder.setPortal("ad");
            builder.setStatus(adData.getStatus());
            builder.setSourceType("ad");
            builder.setEnabled(true);
            return builder.build();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks run in a fixed order: download status, then response code, then error code. For
     * example, downloadStatus 0, errCode 6, responseCode -2 returns -2, because the response code
     * is checked first. With responseCode 200 the same call returns 4. Anything unmatched gives
     * -1.
     */
    public static int mapErrorCode(int downloadStatus, int errCode, int responseCode) {
        if (downloadStatus == 1) {
            return 8;
        } else if (downloadStatus == 2) {
            return 7;
        } else if (responseCode == -2) {
            return -2;
        } else if (responseCode == -3) {
            return -3;
        } else if (errCode == 2 || errCode == 3) {
            return 1;
        } else if (errCode == 6) {
            return 4;
        } else if (errCode == 1) {
            return 5;
        } else if (errCode == 7) {
            return 6;
        } else {
            return -1;
        }
    }

    /**
     * Copies ad fields into ApkInfo under a fixed mapping that doesn't follow the field names:
     * label and description both take the placement id, iconUrl the ad id, author the rid and
     * token the cid. Any exception returns null.
     */
    public static ApkData.ApkInfo buildActionTrackData(AdData2 adData, String signature) {
        try {
            ApkData.ApkInfo apkInfo = new ApkData.ApkInfo();
            AdCreative adCreative = adData.getProductData();

            Logger.debug("AD.ActionUtils", adCreative != null ? " productData  : " + adCreative.toString() : " productData   null  ");

            apkInfo.packageName = adCreative.getPackageName();
            apkInfo.version = adCreative.getVersionName();
            apkInfo.versionCode = adCreative.getVersionCode();
            apkInfo.path = adCreative.getPath();
            apkInfo.size = adCreative.getSize();
            apkInfo.label = adData.getPlacementId();
            apkInfo.iconUrl = adData.getAdId();
            apkInfo.description = adData.getPlacementId();
            apkInfo.signature = signature;
            apkInfo.author = adData.getRid();
            apkInfo.token = adData.getCid();
            apkInfo.sdkVersion = adData.getDid() + "";
            apkInfo.category = adData.getCpiParam();
            apkInfo.url = adCreative.getUrl();
            apkInfo.splitNames = adData.isCpiEnabled() ? ActionParamBuilder.buildParams(adData) : null;
            apkInfo.channel = adData.getChannel();
            apkInfo.status = adData.getStatus();
            apkInfo.portalName = "ad";
            apkInfo.enabled = true;
            return apkInfo;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null ad is not eligible; otherwise only an install value of exactly 1 qualifies.
     */
    public static boolean isEligibleAd(AdData2 ad) {

        if (ad == null) {
            return false;
        }

        return ad.getInstallValue() == 1;
    }

    public static void onActionReported(ActionParam actionParam, List trackUrls, boolean hasReportFailure) {
        Logger.debug("AD.ActionUtils", "report Action Tracker isMainThread : " + DeviceIdHelper.isMainThread());
        // Failed URLs are handed on only for CPI-enabled ads. The statistics call always runs,
        // with 1 when every report succeeded and 0 when any failed.
        if (hasReportFailure && actionParam.adData.isCpiEnabled()) {
            Logger.debug("AD.ActionUtils", "ReportFailure: insertTrackUrls:" + actionParam.adData.getPlacementId() + "|" + actionParam.adData.getAdId());
            BridgeManager.addListeners(actionParam.adData, trackUrls);
        }
        ActionStatistics.reportActionResult(hasReportFailure ? 0 : 1, actionParam.adData, actionParam.source, actionParam.effectType);
    }

    public static boolean openDeepLink(String deepLink) {
        try {
            // Accepts any intent URI form. Adding BROWSABLE and clearing the component and
            // selector keep the parsed intent from naming an explicit target, so it resolves only
            // to activities that take browser links. NEW_TASK is needed because the start comes
            // from the application context.
            Intent intent = Intent.parseUri(deepLink, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("need_safe", true);
            AppContext.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            // not deeplink
            return false;
        }
    }

    /**
     * Download failure takes priority, so both flags true gives -2. overTime alone gives -3, and
     * neither flag gives -1.
     */
    public static int getErrorCode(boolean overTime,boolean downloadFailed){
        if(downloadFailed){
            return -2;
        }
        if(overTime){
            return -3;
        }
        return -1;

    }

    /**
     * Product fields are added only when product data exists. On any exception an empty string is
     * returned.
     */
    public static String buildBasicMsg(AdData2 adData2) {
        try {
            JSONObject json = new JSONObject();
            json.put("portal", "ad");
            json.put("rid", adData2.getRid());
            json.put("placement_id", adData2.getPlacementId());
            json.put("ad_id", adData2.getAdId());
            json.put("cid", adData2.getCid());
            json.put("did",adData2.getDid());
            json.put("sid",adData2.getSid());
            json.put("cpiparam",adData2.getCpiParam());
            if (adData2.getProductData() != null) {
                json.put("versionCode", adData2.getProductData().getVersionCode());
                json.put("versionName", adData2.getProductData().getVersionName());
                json.put("pkg", adData2.getProductData().getPackageName());
            }
             return json.toString();
        } catch (Exception e) {
            Logger.debug("AD.ActionUtils", "#getMadsBasicMsg exception =" + e.getMessage());
        }
        return "";
    }

    public static void reportActionTracker(ActionParam actionParam) {
        Logger.debug("AD.ActionUtils", "reportActionTracker  actionParam :" + actionParam.toString());
        if (actionParam.adData != null) {
            List<String> oldUrls = actionParam.adData.getActionTrackUrls();
            List<String> trackUrls = new ArrayList<>();
            // Each {EFFECT_TYPE} placeholder is replaced; with effectType 2, a URL ending
            // type={EFFECT_TYPE} becomes type=2.
            for (String oldUrl : oldUrls) {
                oldUrl = oldUrl.replace("{EFFECT_TYPE}", String.valueOf(actionParam.effectType));
                trackUrls.add(oldUrl);
            }
            // Extra URLs are sent without substitution.
            List<String> dynamicSegmentUrls = actionParam.adData.getExtraActionTrackUrls();
            List<String> urls = new ArrayList<>();
            if (!trackUrls.isEmpty()) {
                urls.addAll(trackUrls);
            }
            if (!dynamicSegmentUrls.isEmpty()) {
                urls.addAll(dynamicSegmentUrls);
            }
            // An empty list is only logged, and the report call still goes ahead.
            if (urls.isEmpty()) {
                Logger.debug("AD.ActionUtils", "reportActionTracker  track url is empty :" + actionParam.adData.getAdId());
            }
            // Only the substituted action URLs go to onActionReported for storing on failure, not
            // the extra URLs.
            AttributionManager.getInstance().reportClick(urls, actionParam.adData, hasReportFailure -> {
                ActionUtils.onActionReported(actionParam, trackUrls, hasReportFailure);
            });
        }

    }

    public static boolean openWebView(String url, AdData2 ad, String fuseType) {
        try {
            // The ad is put into AppContext under the key ad before the activity starts, and the
            // fuse type travels as the info extra.
            Intent intent = new Intent(AppContext.getContext(), WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("info", fuseType);
            AppContext.put("ad", ad);
            AppContext.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            // not webView
            return false;
        }
    }

}
