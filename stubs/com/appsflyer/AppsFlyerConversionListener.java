// Stand-in for the AppsFlyer SDK's conversion listener (com.appsflyer:af-android-sdk); the real
// SDK does not start under Robolectric (it loads optional com.appsflyer.lvl classes) and reports
// to AppsFlyer's servers.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
