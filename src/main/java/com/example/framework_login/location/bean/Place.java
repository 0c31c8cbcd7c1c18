/*
 * Holds a place as country, province and city values, with the codes forming a hierarchy that is
 * compared, serialized and parsed level by level. toCodeString joins the codes with "-", stopping
 * at the first empty level, and Builder.build(String) splits such a string back into codes,
 * leaving the display names null. The fluent Builder sets every field for a full Place. Parcelable
 * support writes and reads all five fields in one fixed order so instances can travel in Intents
 * and Bundles.
 */
package com.example.framework_login.location.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Place implements Parcelable {

    private static final String SPLIT = "-";

    /**
     * Compares country code, province code and city in turn; an empty level on both sides ends the
     * check as equal without looking deeper. For example, ("A", "", "x") and ("A", "", "y") count
     * as equal because both province codes are empty. Display names are ignored.
     */
    public boolean equals(Place other) {
        if (other == null) {
            return false;
        }

        String[] strs = new String[]{
                mCountryCode,
                mProvinceCode,
                mCity
        };

        String[] strsOther = new String[]{
                other.mCountryCode,
                other.mProvinceCode,
                other.mCity
        };

        for (int i = 0; i < strs.length; i++) {
            boolean nullOwn = TextUtils.isEmpty(strs[i]);
            boolean nullOther = TextUtils.isEmpty(strsOther[i]);

            // Empty on only one side means one place is more specific than the other at this
            // level, so they differ.
            if (nullOwn != nullOther) {
                return false;
            }

            if (nullOwn) {
                return true;
            }

            if (!strs[i].equals(strsOther[i])) {
                return false;
            }
        }

        return true;
    }

    public boolean equalsCountry(Place other) {
        // A place without a country code never matches, even one that also has none.
        if (TextUtils.isEmpty(mCountryCode)) {
            return false;
        }

        return mCountryCode.equals(other.mCountryCode);
    }

    /**
     * Applies the same level-by-level rule as equals, limited to country and province codes.
     */
    public boolean equalsCountryAndProvince(Place other) {
        String[] mine = new String[]{
                mCountryCode,
                mProvinceCode
        };

        String[] strsOther = new String[]{
                other.mCountryCode,
                other.mProvinceCode
        };

        for (int i = 0; i < mine.length; i++) {
            boolean nullOwn = TextUtils.isEmpty(mine[i]);
            boolean nullOther = TextUtils.isEmpty(strsOther[i]);

            if (nullOwn != nullOther) {
                return false;
            }

            if (nullOwn) {
                return true;
            }

            if (!mine[i].equals(strsOther[i])) {
                return false;
            }
        }

        return true;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    /**
     * Only the country code decides validity; province and city may be missing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mCountryCode);
    }

    /**
     * Example: codes "A", "B", "C" give "A-B-C"; with an empty province the result is just "A"
     * even if a city is set, and an empty country gives "".
     */
    public String toCodeString() {
        StringBuffer buffer = new StringBuffer();
        if (TextUtils.isEmpty(mCountryCode)) {
            return buffer.toString();
        }

        buffer.append(mCountryCode);

        if (TextUtils.isEmpty(mProvinceCode)) {
            return buffer.toString();
        }

        buffer.append(SPLIT).append(mProvinceCode);

        if (TextUtils.isEmpty(mCity)) {
            return buffer.toString();
        }

        buffer.append(SPLIT).append(mCity);

        return buffer.toString();
    }

    /**
     * Overwrites the city slot with the given code, so equals and toCodeString use it from then
     * on.
     */
    public void updateDistrictToCity(String citycode) {
        this.mCity = citycode;
    }


    private Place() {

    }

    private Place(Builder builder) {
        this.mCountry = builder.mCountry;
        this.mCountryCode = builder.mCountryCode;
        this.mProvince = builder.mProvince;
        this.mProvinceCode = builder.mProvinceCode;
        this.mCity = builder.mCity;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order without
     * the other scrambles the fields.
     */
    private Place(Parcel source) {
        this.mCountry = source.readString();
        this.mCountryCode = source.readString();
        this.mProvince = source.readString();
        this.mProvinceCode = source.readString();
        this.mCity = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCountry);
        dest.writeString(mCountryCode);
        dest.writeString(mProvince);
        dest.writeString(mProvinceCode);
        dest.writeString(mCity);
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };


    private String mCountry;
    private String mCountryCode;
    private String mProvince;
    private String mProvinceCode;
    private String mCity;


    public static final class Builder {
        private String mCountry;
        private String mCountryCode;
        private String mProvince;
        private String mProvinceCode;
        private String mCity;

        public Builder country(String country) {
            mCountry = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            mCountryCode = countryCode;
            return this;
        }

        public Builder province(String province) {
            mProvince = province;
            return this;
        }

        public Builder provinceCode(String provinceCode) {
            mProvinceCode = provinceCode;
            return this;
        }

        public Builder city(String city) {
            mCity = city;
            return this;
        }

        /**
         * Copies whatever was set; unset fields stay null and isValid is false if no country code
         * was given.
         */
        public Place build() {
            return new Place(this);
        }

        /**
         * Reverses toCodeString: "A-B-C" sets all three codes, "A-B" sets country and province,
         * and "A" sets country only. A string with more than three parts leaves every code null,
         * and an empty string yields an empty country code, so both give an invalid place. Codes
         * that themselves contain "-" do not round-trip. A null argument throws before any check
         * runs.
         */
        public static Place build(String cityCodeStr) {
            Place place = new Place();
            String[] tempArry = cityCodeStr.split(SPLIT);
            if (tempArry == null) {
                return place;
            }

            if (tempArry.length == 3) {
                place.mCountryCode = tempArry[0];
                place.mProvinceCode = tempArry[1];
                place.mCity = tempArry[2];
            } else if(tempArry.length == 2) {
                place.mCountryCode = tempArry[0];
                place.mProvinceCode = tempArry[1];
            } else if(tempArry.length == 1) {
                place.mCountryCode = tempArry[0];
            }

            return place;

        }
    }
}
