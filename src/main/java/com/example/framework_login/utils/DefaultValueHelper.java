/*
 * Picks default feature flags and a default dialing code from the country code that
 * CountryCodeHelper reports for the app context. Each method upper-cases that code and compares it
 * case-insensitively with a fixed set of countries.
 */
package com.example.framework_login.utils;

import com.example.framework_login.country.CountryCodeHelper;

import app.common.AppContext;

import java.util.Locale;

public class DefaultValueHelper {
    private static final String INDONESIA_COUNTRY_CODE = "ID";
    private static final String PHILIPPINES_COUNTRY_CODE = "PH";
    private static final String CHINA_COUNTRY_CODE = "CN";
    private static final String INDIA_COUNTRY_CODE = "IN";

    private static final String INDONESIA_COUNTRY_TEL_CODE = "+62";
    private static final String PHILIPPINES_COUNTRY_TEL_CODE = "+63";
    private static final String CHINA_COUNTRY_TEL_CODE = "+86";

    /**
     * True only for ID and PH.
     */
    public static boolean getMovieEnableDefVal() {
        String countryCode = CountryCodeHelper.getCountryCode(AppContext.getContext()).toUpperCase(Locale.US);
        return INDONESIA_COUNTRY_CODE.equalsIgnoreCase(countryCode)
                || PHILIPPINES_COUNTRY_CODE.equalsIgnoreCase(countryCode);
    }

    /**
     * True for ID, PH, IN and CN.
     */
    public static boolean getRewardEnableDefVal() {
        String countryCode = CountryCodeHelper.getCountryCode(AppContext.getContext()).toUpperCase(Locale.US);
        return INDONESIA_COUNTRY_CODE.equalsIgnoreCase(countryCode)
                || PHILIPPINES_COUNTRY_CODE.equalsIgnoreCase(countryCode)
                || INDIA_COUNTRY_CODE.equalsIgnoreCase(countryCode)
                || CHINA_COUNTRY_CODE.equalsIgnoreCase(countryCode);
    }

    /**
     * True only for ID.
     */
    public static boolean cloudEnableDefVal() {
        String countryCode = CountryCodeHelper.getCountryCode(AppContext.getContext()).toUpperCase(Locale.US);
        return INDONESIA_COUNTRY_CODE.equalsIgnoreCase(countryCode);
    }

    /**
     * ID gives +62, PH gives +63 and CN gives +86, while any other country, IN included, falls
     * back to +62.
     */
    public static String getCountryTelCodeDefVal() {
        String countryCode = CountryCodeHelper.getCountryCode(AppContext.getContext()).toUpperCase(Locale.US);
        if (INDONESIA_COUNTRY_CODE.equalsIgnoreCase(countryCode))
            return INDONESIA_COUNTRY_TEL_CODE;
        if (PHILIPPINES_COUNTRY_CODE.equalsIgnoreCase(countryCode))
            return PHILIPPINES_COUNTRY_TEL_CODE;
        if (CHINA_COUNTRY_CODE.equalsIgnoreCase(countryCode))
            return CHINA_COUNTRY_TEL_CODE;
        else
            return INDONESIA_COUNTRY_TEL_CODE;
    }
}
