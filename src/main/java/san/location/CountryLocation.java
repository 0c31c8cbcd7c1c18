/*
 * Each constant is a country code that holds a fixed latitude and longitude, read through the
 * public lat and lng fields; getCountryCode finds an entry by its code.
 */
package san.location;

/**
 * A test location per country: the capital's coordinates, for the country codes of the debug
 * country list (CountrySetDialogFragment). TestLocation.setLocationByCountry stores them.
 */
public enum CountryLocation {
    IN(28.61, 77.21), ID(-6.21, 106.85), EG(30.04, 31.24), BD(23.81, 90.41), IR(35.69, 51.39),
    PH(14.60, 120.98), ZA(-25.75, 28.19), UZ(41.30, 69.24), DZ(36.75, 3.06), PK(33.68, 73.05),
    NP(27.72, 85.32), LY(32.89, 13.19), SY(33.51, 36.29), SD(15.50, 32.56), IQ(33.31, 44.36),
    RU(55.76, 37.62), BR(-15.79, -47.88), AE(24.45, 54.38), MY(3.14, 101.69), TJ(38.56, 68.79),
    TR(39.93, 32.86), US(38.91, -77.04), MA(34.02, -6.84), SA(24.71, 46.68), PE(-12.05, -77.04),
    CO(4.71, -74.07), LK(6.89, 79.92), MX(19.43, -99.13), BO(-19.04, -65.26), TM(37.96, 58.33),
    YE(15.37, 44.19), MZ(-25.97, 32.57), OM(23.59, 58.41), UA(50.45, 30.52), KZ(51.17, 71.45),
    MR(18.08, -15.98), QA(25.29, 51.53), AO(-8.84, 13.23), GT(14.63, -90.51), GB(51.51, -0.13),
    CD(-4.44, 15.27), ZW(-17.83, 31.05), TH(13.76, 100.50), LB(33.89, 35.50), ZM(-15.39, 28.32),
    RO(44.43, 26.10), GA(0.42, 9.47), PG(-9.44, 147.18), DE(52.52, 13.40), ET(9.03, 38.74),
    CN(39.90, 116.41);

    public final double lat;
    public final double lng;

    CountryLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /** The entry for a country code such as "US", or null for a code not listed. */
    public static CountryLocation getCountryCode(String countryCode) {
        for (CountryLocation country : values()) {
            // Matches the exact constant name: "US" finds US, but "us" and null find nothing,
            // because the names are upper case and equals(null) is false.
            if (country.name().equals(countryCode)) {
                return country;
            }
        }
        // Callers must handle null for any code that is not listed.
        return null;
    }
}
