/*
 * Routes calls arriving from web pages, by action name, to handlers that return a status or JSON
 * string or answer through an InvokeCallback. invoke checks the action against literal names and
 * against names produced at run time by decodeString. It then hands the parsed JSON to startAction
 * or dispatchAction, or the raw string to a BridgeManager reader or getAdParam. dispatchAction
 * reaches executeAction, which either opens an installed app or builds an AdReport for
 * BridgeManager or for AdReporter plus AppInstaller.openUrl. decodeString keeps its loop index and
 * last value in CipherState under CipherState.lock, so decodes run one at a time.
 */
package app.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.brivatix.mads.webview.WebViewActivity;

import org.json.JSONObject;

import app.common.AppInstaller;
import app.common.ClickTracker;
import app.common.CpiPolicy;
import app.crypto.CipherState;
import app.dispatch.ActionDispatcher;
import app.log.Logger;
import app.portal.AdReport;
import app.portal.AdReporter;
import app.portal.ReportErrorListener;
import app.portal.ReportListener;
import app.bridge.BridgeManager;
import app.webview.JsonUtils2;

public class ActionManager {
    private static final String TAG = "Mads.ActionManager";
    public Context context;
    /**
     * XOR terms applied to every character decodeString produces; decodeShift and decodeSeed are
     * assigned in the static initializer near the end of the class.
     */
    public static int decodeShift;
    public static long decodeSeed;
    public static char decodeChar;

    public ActionManager(Context context) {
        this.context = context;
    }

    /*
     * portal交互入口
     */
    public String invoke(String portal, String action, String callbackId, String jsonString, final InvokeCallback callback) {
        // Return codes are -4 for an empty JSON parameter, -1 when no action matches, -5 when
        // anything throws (bad JSON or a failing handler), and 0 after launching an installed app.
        // An empty string means the result comes later through the callback, or not at all.
        // getAdParam is checked first because it needs no parameters.
        Logger.debug("Mads.ActionManager", "portal=" + portal + ", action = " + action + ", jsonParam=" + jsonString);
        try {
            if ("getAdParam".equals(action)) {
                return getAdParam(this.context);
            }

            // Every later branch needs the parameters, so an empty or null string stops here.
            if (TextUtils.isEmpty(jsonString)) return "-4";

            // Malformed JSON throws here, lands in the catch and yields -5.
            JSONObject jsonObject = new JSONObject(jsonString);
            // Action names in these checks are computed by decodeString at call time from
            // arguments that mix in framework call results; intern() gives the canonical copy for
            // the comparison.
            if (decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0), "",
                    (char) (10479 - android.os.Process.getGidForName("")), "").intern().equals(action)) {
                String pkgName = jsonObject.optString("pkgName");
                // When the named package is already installed, the callback gets a copy of the
                // parameters with its action field replaced, and the app is launched instead of
                // going through the dispatcher.
                if (!TextUtils.isEmpty(pkgName) && CpiPolicy.isInstalled(this.context, pkgName)) {
                    // A second parse gives an independent object, so the put below leaves
                    // jsonObject unchanged.
                    JSONObject jsonJson = new JSONObject(jsonString);
                    jsonJson.put("action", decodeString("", -811198225 - Color.red(0), "",
                            (char) (android.os.Process.getThreadPriority(0) + 20 >> 6), "").intern());
                    // The callback is optional; without one, the launch and the 0 return are the
                    // only signs of success.
                    if (callback != null) {
                        callback.onResult(callbackId, jsonJson.toString());
                    }
                    ClickTracker cpiClickTracker = new ClickTracker(this.context);
                    cpiClickTracker.launch(pkgName);
                    return "0";
                }
                // No package named, or not installed: the request goes to ActionDispatcher and the
                // caller gets an empty string.
                startAction(jsonObject, callbackId, callback);
                return "";
            }

            if (decodeString("", (ViewConfiguration.getScrollBarSize() >> 8) + 2119948548, "",
                    (char) (64533 - View.MeasureSpec.getMode(0)), "").intern().equals(action)) {
                // executeAction runs synchronously and never invokes the callback, so the empty
                // return is all the caller sees.
                dispatchAction(jsonObject, callbackId, callback);
                return "";
            }

            // These three actions pass the raw JSON string, not the parsed object, to
            // BridgeManager and return its answer unchanged.
            if ("getReservationInfo".equals(action)) {
                return queryReservation(jsonString);
            }
            if ("addReservationInfo".equals(action)) {
                return encryptParam(jsonString);
            }

            if (decodeString("", Color.blue(0), "",
                    (char) (9531 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), "").intern().equals(action)) {
                return decryptParam(jsonString);
            }
            return "-1";
        } catch (Exception e) {
            Logger.debug(TAG, "---------exception:" + e.getMessage());
        }
        return "-5";
    }

    /**
     * Wraps the hosting activity's ad error text in the response built by JsonUtils2; if building
     * or putting fails, an error response with code -5 and the exception is returned instead.
     */
    public final String getAdParam(final Context context) {
        try {
            JSONObject jsonObject = JsonUtils2.buildResponse("");
            jsonObject.put("result", getAdError(context));
            Logger.debug("Mads.ActionManager", "#getAdParam:" + jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            return JsonUtils2.buildErrorResponse(String.valueOf(-5), e).toString();
        }
    }

    /**
     * Yields an empty string unless the context is a WebViewActivity, so a bridge created on any
     * other context reports no error.
     */
    public final String getAdError(final Context context) {
        return (!(context instanceof WebViewActivity)) ? "" : ((WebViewActivity) context).getAdError();
    }

    public final void startAction(JSONObject paramsObj, String callbackId, InvokeCallback callback) {
        String pkgName = paramsObj.optString("pkgName");
        // The anonymous callback's initializer constructs a ClickTracker from this manager's
        // context as soon as the callback object is created; the InvokeCallback itself is not
        // passed on.
        ActionDispatcher.dispatch(paramsObj, callbackId, new ActionCallback() {
            {
                new ClickTracker(getContext(ActionManager.this));
            }
        });
    }

    /**
     * Reads the ad description from the JSON object and picks one outcome. If pkgName names an
     * installed package, the app is opened. If a url is present and an action service is
     * registered, an AdReport goes to BridgeManager.setupWebView. Otherwise the ad is reported and
     * realUrl is opened. A null object returns at once; any parse or handler exception is logged
     * and swallowed.
     */
    public final void executeAction(final Context context, JSONObject object, ActionCallback callback) {
        if (object == null) return;

        try {
            String url = "";
            String name = "";
            String pkgName = "";
            String ad_id = "";
            String pid = "";
            String remark = "";
            String desc = "";
            String did = "";
            int actionType = 0;

            url = object.optString("url");
            name = object.optString("name");

            // The opt readers return 0, false or an empty string for absent keys, so missing
            // fields fall back to those values.
            long fileSize = object.optLong("fileSize");
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            boolean directApp = object.optBoolean(decodeString("",
                    -224603265 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), "",
                    (char) (ViewConfiguration.getScrollBarSize() >> 8), "").intern());
            pkgName = object.optString("pkgName");
            // A missing display name falls back to the package name, which may itself be empty.
            if (TextUtils.isEmpty(name)) name = pkgName;
            String portal = object.optString("portal");
            pid = object.optString("pid");
            remark = object.optString("");
            desc = object.optString("");
            did = object.optString("did");
            String cpiParam = object.optString("cpiparam");
            String actiontype = object.optString("actionType");
            // A non-numeric actionType throws NumberFormatException into the outer catch, so
            // nothing is opened or reported.
            if (!TextUtils.isEmpty(actiontype)) actionType = Integer.parseInt(actiontype);

            try {
                String minVersionCodeValue = object.optString("minVersionCode");
                // Absent version fields become 0; a non-numeric value throws into the inner catch
                // and abandons the action.
                int minVersionCode = TextUtils.isEmpty(minVersionCodeValue) ? 0 : Integer.parseInt(minVersionCodeValue);
                String subPortal = object.optString("subPortal");
                String trackUrls = object.optString("trackUrls");
                String[] trackurlarray = null;
                String gpurl = "";
                if (!TextUtils.isEmpty(trackUrls)) {
                    // trackUrls is comma-separated, so "a,b" yields two entries; an empty field
                    // leaves the array null.
                    trackurlarray = trackUrls.split(",");
                }

                String versionCode = object.optString("versionCode");
                int newversionCode = TextUtils.isEmpty(versionCode) ? 0 : Integer.parseInt(versionCode);

                String versionName = object.optString("versionName");
                gpurl = object.optString("gpUrl");

                int capsMode = TextUtils.getCapsMode("", 0, 0);
                float length = PointF.length(0.0F, 0.0F);
                int clickIdCell = object.optInt(decodeString("", capsMode, "",
                        (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "").intern());
                // gpUrl wins when set; with gpUrl empty and url set, realUrl is url.
                String realUrl = TextUtils.isEmpty(gpurl) ? url : gpurl;
                Logger.debug("Mads.ActionManager", ":" + object.toString());

                // Any non-empty package name takes this path; the installed check then decides
                // between opening the app and the report-and-open flow.
                boolean isMinisForBrowser = !TextUtils.isEmpty(pkgName);

                if (isMinisForBrowser && CpiPolicy.isInstalled(this.context, pkgName)) {
                    AppInstaller.openApp(this.context, remark, realUrl, pkgName);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        // The web-view route needs both a url and a registered action service;
                        // lacking either, control falls through to the block below.
                        if (BridgeManager.getActionService() != null) {
                            app.portal.AdReport.AdReportBuilder builder = new app.portal.AdReport.AdReportBuilder();
                            builder.setAppInfo(pkgName, versionName, newversionCode, name, fileSize);
                            builder.setRemark(null, remark);
                            builder.setAdInfo(pid, "minisite", null, desc);
                            builder.setCpiInfo(did, cpiParam);
                            builder.setSubPortal(subPortal);
                            builder.setMinVersionCode(minVersionCode);
                            builder.setUrls(url, gpurl, trackurlarray);
                            // Empty anonymous listeners are attached only on this route; the
                            // fallback builder sets none.
                            builder.setListeners(new ReportListener() {
                            }, new ReportErrorListener() {
                            });
                            builder.setActionType(actionType);
                            builder.setPortal(portal);
                            builder.setDirectApp(directApp);
                            AdReport adReport = builder.build();
                            BridgeManager.setupWebView(context, adReport);
                            // Returning here skips the fallback block, so each call builds only
                            // one report.
                            return;
                        }
                    }
                    {
                        app.portal.AdReport.AdReportBuilder builder = new app.portal.AdReport.AdReportBuilder();
                        builder.setAppInfo(pkgName, versionName, newversionCode, name, fileSize);
                        builder.setRemark(null, remark);
                        builder.setAdInfo(pid, "minisite", null, desc);
                        builder.setCpiInfo(did, cpiParam);
                        builder.setSubPortal(subPortal);
                        builder.setMinVersionCode(minVersionCode);
                        builder.setUrls(url, gpurl, trackurlarray);
                        builder.setActionType(actionType);
                        builder.setPortal(portal);
                        builder.setDirectApp(directApp);
                        AdReport adReport = builder.build();
                        // The report is sent before the URL is opened; both use this manager's
                        // context rather than the context argument.
                        AdReporter.report(this.context, adReport);
                        AppInstaller.openUrl(this.context, realUrl, pkgName, remark);
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, "---------exception:" + e.getMessage());
            }
        } catch (Exception e) {
            Logger.debug(TAG, "---------exception:" + e.getMessage());
        }
    }

    public final void dispatchAction(JSONObject paramsObj, String callbackId, InvokeCallback callback) {
        String pkgName = paramsObj.optString("pkgName");
        final ClickTracker clickTracker = new ClickTracker(this.context);
        // Runs executeAction on this manager's context with an empty ActionCallback.
        executeAction(this.context, paramsObj, new ActionCallback() {});
    }


    /**
     * Builds a string as long as cipherText by XORing each cipher character with a keystream. The
     * keystream comes from a four-slot state (seedText with its first char XORed by mask) and a
     * four-slot carry (keyText with slot 2 raised by shift). A multiply-with-carry step using
     * 32718 and modulus 0xFFFF advances them for each character. When cipherText is non-empty,
     * seedText and keyText need at least four characters.
     */
    public static String decodeString(String seedText, int shift, String cipherText, char mask, String keyText) {
        char[] keyChars = null;
        if(keyText != null){
            keyChars = keyText.toCharArray();
        }
        char[] cipherChars = null;
        if(cipherText != null){
            cipherChars = cipherText.toCharArray();
        }
        char[] seedChars = null;
        if(seedText != null) {
            seedChars = seedText.toCharArray();
        }
        // The loop index and last value live in static fields of CipherState, so the whole decode
        // holds CipherState.lock to keep concurrent calls from overwriting them.
        synchronized(CipherState.lock) {
            // A blank constant decodes to a blank string.
            if (cipherChars.length == 0) {
                return "";
            }
            // Cloning leaves the input arrays unchanged, so the same arguments decode the same way
            // on every call.
            char[] state = (char[])seedChars.clone();
            char[] carry = (char[])keyChars.clone();
            state[0] ^= mask;
            carry[2] += (char)shift;
            int length = cipherChars.length;
            char[] result = new char[length];
            for(CipherState.index = 0; CipherState.index < length; ++CipherState.index) {
                // At index 0 the step reads carry slot 2 and writes slot 3; the slots rotate by
                // one per character, repeating every four characters.
                int carryIndex = (CipherState.index + 2) % 4;
                int targetIndex = (CipherState.index + 3) % 4;
                // The new state is (state*32718 + carry) mod 0xFFFF, and the new carry is the
                // quotient of the same sum taken with the target slot's state before it is
                // overwritten.
                char next = (char)((state[CipherState.index % 4] * 32718 + carry[carryIndex]) % '\uffff');
                carry[targetIndex] = (char)((state[targetIndex] * 32718 + carry[carryIndex]) / '\uffff');
                CipherState.current = next;
                state[targetIndex] = next;
                // decodeSeed is a long, so the XOR runs in long arithmetic and narrowing back to
                // char keeps only its low 16 bits.
                result[CipherState.index] = (char)(cipherChars[CipherState.index] ^ state[targetIndex] ^ ActionManager.decodeSeed ^ ActionManager.decodeShift ^ ActionManager.decodeChar);
            }

            return new String(result);
        }
    }

    public final String encryptParam(String paramString) {
        // Returns whatever BridgeManager.readValue gives for the string; this method applies no
        // transformation of its own.
        return BridgeManager.readValue(paramString);
    }

    public final String decryptParam(String paramString) {
        return BridgeManager.getExtra(paramString);
    }

    public final String queryReservation(String paramString) {
        return BridgeManager.getConfig(paramString);
    }
    static {
        // Runs once at class load, before any decodeString call can read these values.
        ActionManager.decodeShift = 0;
        ActionManager.decodeSeed = -6214430862787945779L;
    }

    /**
     * Static accessor used by the anonymous callback in startAction to reach the enclosing
     * manager's context.
     */
    public static Context getContext(ActionManager actionManager){
        return actionManager.context;
    }
}
