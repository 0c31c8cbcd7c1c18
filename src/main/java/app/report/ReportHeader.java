/*
 * Collects app, OS, locale, network and device identifiers into one header and serialises it to
 * JSON for reports. A constructor stores the identity fields, then initDeviceInfo reads network
 * state, resolution, ids and carrier for the current application context. toJson builds a new
 * JSONObject on each call. It replaces empty values with "unknown" for most text fields, leaves
 * optional fields out when they are empty, and adds account, gaid and country only while
 * ConsentState reports consent.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import san.device.DeviceInfo;
import san.net.NetworkStatus;

import app.common.AppContext;
import app.common.AppInfo;
import lannerex.id.LannerexIdHelper;
import app.common.DeviceIdHelper;
import app.common.ParamChecker;
import base.consent.ConsentState;
import app.sdk.SdkInfo;

public class ReportHeader {
    /**
     * Read once when the class loads, and passed as sdkVer by the three-argument constructor.
     */
    public static final int sdkVersion = SdkInfo.getVersionCode();
    public String account;
    public String country;
    public NetworkStatus.NetType netType;
    public String cidSn;
    public NetworkStatus.MobileDataType mobileDataType;
    public String carrier;
    public String gaid;
    public String manufacture;
    public String osName;
    public String appToken;
    public String osVer;
    public String language;
    public String deviceId;
    public String resolution;
    public String promotionChannel;
    public String buildNum;
    public int sdkVer;
    /**
     * The three-argument constructor fills this with TimeZone.getRawOffset, the offset from UTC in
     * milliseconds without daylight saving.
     */
    public int timeZone;
    public String commitId;
    public String pid;
    public int appVerCode;
    public String appId;
    public String releaseChannel;
    public String appVerName;
    public String deviceModel;

    /**
     * Stores the given values and then calls initDeviceInfo, so each instance also carries device
     * and network data read from AppContext at construction.
     */
    public ReportHeader(int sdkVer, int timeZone, String commitId, String pid, String appToken, String appId, String releaseChannel, int appVerCode, String appVerName, String osName, String osVer, String language, String country, String manufacture, String deviceModel, String account) {
        this.sdkVer = sdkVer;
        this.timeZone = timeZone;
        this.commitId = commitId;
        this.pid = pid;
        this.appToken = appToken;
        this.appId = appId;
        this.releaseChannel = releaseChannel;
        this.appVerCode = appVerCode;
        this.appVerName = appVerName;
        this.osName = osName;
        this.osVer = osVer;
        this.language = language;
        this.country = country;
        this.manufacture = manufacture;
        this.deviceModel = deviceModel;
        this.account = account;
        initDeviceInfo(AppContext.getContext());
    }

    /**
     * Fills the other fields from AppInfo, Build and fixed values: the commitId slot receives
     * DeviceIdHelper.getDeviceId(), osName is "android" and osVer is the API level as text, e.g.
     * "33".
     */
    public ReportHeader(String pid, String language, String country) {
        this(sdkVersion, TimeZone.getDefault().getRawOffset(), DeviceIdHelper.getDeviceId(), pid, AppInfo.appToken, AppInfo.appId, AppInfo.releaseChannel, AppInfo.appVerCode, AppInfo.appVerName, "android", String.valueOf(Build.VERSION.SDK_INT), language, country, Build.MANUFACTURER, Build.MODEL, AppInfo.account);
    }

    public String getCommitId() {
        return commitId;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getManufacture() {
        return manufacture;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    public String getPid() {
        return pid;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLanguage() {
        return language;
    }

    public String getOsName() {
        return osName;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getCountry() {
        return country;
    }

    public int getTimeZone() {
        return timeZone;
    }

    /**
     * commit_time records when the header is serialised, not when it was constructed, so two calls
     * give different values.
     */
    public JSONObject toJson() {
        JSONObject header = new JSONObject();
        try {
            header.put("sdk_ver", sdkVer);
            header.put("time_zone", timeZone);
            header.put("commit_id", commitId);
            header.put("pid", pid);
            header.put("commit_time", System.currentTimeMillis());
            header.put("app_token", appToken);
            header.put("app_id", appId);
            // deviceId is sent as lannerex_id and omitted when empty.
            if (!TextUtils.isEmpty(deviceId)) {
                header.put("lannerex_id", deviceId);
            }
            // A null or empty release channel is sent as "unknown", and the text fields below are
            // treated the same way.
            if (TextUtils.isEmpty(releaseChannel)) {
                header.put("release_channel", "unknown");
            } else {
                header.put("release_channel", releaseChannel);
            }
            header.put("app_ver_code", appVerCode);
            if (TextUtils.isEmpty(appVerName)) {
                header.put("app_ver_name", "unknown");
            } else {
                header.put("app_ver_name", appVerName);
            }
            header.put("os_name", TextUtils.isEmpty(osName) ? "unknown" : osName);
            header.put("os_ver", TextUtils.isEmpty(osVer) ? "unknown" : osVer);
            header.put("language", TextUtils.isEmpty(language) ? "unknown" : language);
            header.put("manufacture", TextUtils.isEmpty(manufacture) ? "unknown" : manufacture);
            header.put("device_model", TextUtils.isEmpty(deviceModel) ? "unknown" : deviceModel);
            header.put("resolution", TextUtils.isEmpty(resolution) ? "unknown" : resolution);
            // netType must be non-null, as initDeviceInfo sets it; a null value throws
            // NullPointerException, which the JSONException catch does not cover.
            header.put("net_type", netType.getValue());
            // From here on, optional fields are left out entirely when empty rather than sent as
            // "unknown".
            if (!TextUtils.isEmpty(cidSn)) {
                header.put("cid_sn", cidSn);
            }
            if (!TextUtils.isEmpty(buildNum)) {
                header.put("build_num", buildNum);
            }
            // mobile_data_type is left out only for UNKNOWN; any other type is sent as its
            // getValue() result.
            if (mobileDataType != NetworkStatus.MobileDataType.UNKNOWN) {
                header.put("mobile_data_type", mobileDataType.getValue());
            }
            if (!TextUtils.isEmpty(promotionChannel)) {
                header.put("promotion_channel", promotionChannel);
            }
            if (!TextUtils.isEmpty(carrier)) {
                header.put("carrier", carrier);
            }
            // Without consent the keys account, gaid and country are absent; with consent, an
            // empty country still appears as "unknown".
            if (ConsentState.isConsented()) {
                if (!TextUtils.isEmpty(account)) {
                    header.put("account", account);
                }
                if (!TextUtils.isEmpty(gaid)) {
                    header.put("gaid", gaid);
                }
                header.put("country", TextUtils.isEmpty(country) ? "unknown" : country);
            }
            header.put("pcount", 32);
        } catch (JSONException e) {
            ParamChecker.fail("impossible");
        }
        return header;
    }

    /**
     * Overwrites every device and network field, so calling it again refreshes them from the given
     * context.
     */
    public void initDeviceInfo(Context context) {
        this.deviceId = LannerexIdHelper.getLannerexId();
        NetworkStatus dm = NetworkStatus.get(context);
        netType = dm.getNetType();
        mobileDataType = dm.getMobileDataType();
        carrier = dm.getCarrier();
        promotionChannel = AppInfo.promotionChannel;
        Pair resolutionPair = DeviceInfo.getResolution(context);
        // Joins the two parts of the resolution pair with an x, so 1080 and 2400 give "1080x2400".
        resolution = resolutionPair.first + "x" + resolutionPair.second;

        cidSn = DeviceInfo.getCidSn();
        buildNum = DeviceInfo.getBuildNum();
        gaid = DeviceInfo.getGaid(context);
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getReleaseChannel() {
        return releaseChannel;
    }

    /**
     * Lists every field except deviceId under m-prefixed labels, printing raw values (null as
     * "null") without the "unknown" defaults or the consent check used by toJson.
     */
    @Override
    public String toString() {
        return "HeaderEntity [mSdkVer=" + sdkVer + ", mTimeZone=" + timeZone + ", mCommitId=" + commitId + ", mPid=" + pid + ", mAppToken="
                + appToken + ", mAppId=" + appId + ", mReleaseChannel=" + releaseChannel + ", mAppVerCode=" + appVerCode + ", mAppVerName="
                + appVerName + ", mOsName=" + osName + ", mOsVer=" + osVer + ", mLanguage=" + language + ", mCountry=" + country + ", mManufacture="
                + manufacture + ", mDeviceModel=" + deviceModel + ", mResolution=" + resolution + ", mNetType=" + netType + ", mAccount="
                + account + ", mCidSn=" + cidSn + ", mBuildNum=" + buildNum + ", mMobileDataType=" + mobileDataType
                + ", mPromotionChannel=" + promotionChannel + ", mCarrier=" + carrier
                + ", mGAid=" + gaid + "]";
    }
}
