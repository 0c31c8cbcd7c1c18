/*
 * A Serializable value object, so a picked row can travel in an Intent or Bundle;
 * CountryCodeHelper fills these rows.
 */
package com.example.framework_login.country;

import java.io.Serializable;

/**
 * One row of the country picker, handed back to the caller as the "countryCodeItem" result.
 * mViewType: 1 the search entry, 2 the current-location header, 0 a country.
 */
public class CountryCodeItem implements Serializable {

    /**
     * Position in the list this row was built for; getCountrys renumbers it on every call.
     */
    public int id;
    public int mViewType;
    /** Country name in the user's language, e.g. "Indonesia". */
    public String mDisplayCountry;
    /** Dialing code with its plus sign, e.g. "+62". */
    public String mCode;
    /** ISO 3166 region code, e.g. "ID". */
    public String mCountry;

    /**
     * For logs; prints every field.
     */
    @Override
    public String toString() {
        return "CountryCodeItem{" +
                "id=" + id +
                ", mViewType=" + mViewType +
                ", mDisplayCountry='" + mDisplayCountry + '\'' +
                ", mCode='" + mCode + '\'' +
                ", mCountry='" + mCountry + '\'' +
                '}';
    }
}
