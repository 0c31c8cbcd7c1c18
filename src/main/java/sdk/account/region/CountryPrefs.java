/*
 * Writes the chosen country code under one key of a named preference store, using the app-wide
 * context; this class never reads it back.
 */
package sdk.account.region;

import app.common.AppContext;
import lib.util.PreferenceStore;

/**
 * The region the user picked in the country picker, kept in the "account_region" preferences.
 */
public class CountryPrefs {

    private static final String PREFS_NAME = "account_region";
    private static final String KEY_SELECTED_COUNTRY = "selected_country";

    /**
     * Stores the ISO region code of the country the user chose.
     */
    public static void setSelectedCountry(String country) {
        // Opens a new PreferenceStore on each call, and the value is written as given, without
        // checking it.
        new PreferenceStore(AppContext.getContext(), PREFS_NAME).putString(KEY_SELECTED_COUNTRY, country);
    }
}
