package com.example.framework_login.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's region as an ISO 3166 country code.
 */
public class CountryCodeHelper {

    /**
     * The SIM's country, else the mobile network's, else the default locale's; never null ("" when
     * none is known). The case is the source's (telephony gives lower case).
     */
    public static String getCountryCode(Context context) {
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String sim = tm.getSimCountryIso();
                    if (!TextUtils.isEmpty(sim)) {
                        return sim;
                    }
                    String network = tm.getNetworkCountryIso();
                    if (!TextUtils.isEmpty(network)) {
                        return network;
                    }
                }
            } catch (RuntimeException ignored) {
                // no telephony service or no permission: fall back to the locale
            }
        }
        String country = Locale.getDefault().getCountry();
        return country == null ? "" : country;
    }
}
