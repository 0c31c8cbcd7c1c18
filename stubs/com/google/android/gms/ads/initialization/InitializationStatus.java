// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads SDK, com.google.android.gms:play-services-ads, not served
// here): only the members the app's AdMob adapters call.
// The stand-in runs no mediation adapters, so its map is empty.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
