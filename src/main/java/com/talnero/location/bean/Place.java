/*
 * Holds a place's country, city, zone, district and street as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, because values are read back by position, and
 * CREATOR builds instances through that constructor. formatAddress joins city, district and street
 * with hyphens, and PlaceParser.parse splits a hyphenated string back into those three fields.
 */
package com.talnero.location.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Place implements Parcelable {

    public String country;
    public String city;
    public String zone;
    public String district;
    public String street;

    public static final Creator<Place> CREATOR = new Creator<Place>() {

        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public Place() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; reordering either side shifts every
     * value into the wrong field.
     */
    public Place(Parcel in) {
        country = in.readString();
        city = in.readString();
        zone = in.readString();
        district = in.readString();
        street = in.readString();
    }

    public String getCity() {
        return city;
    }

    /**
     * Uses only city, district and street. City A, district B and street C give A-B-C. A missing
     * district returns just A even when a street is set, and an empty city gives an empty string.
     */
    public String formatAddress(){
        StringBuffer address = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            address.append(city);
            if (!TextUtils.isEmpty(district)) {
                address.append("-").append(district);
            } else {
                return address.toString();
            }
            if (!TextUtils.isEmpty(street)) {
                address.append("-").append(street);
            }
        }
        return address.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(country);
        out.writeString(city);
        out.writeString(zone);
        out.writeString(district);
        out.writeString(street);
    }

    public static final class PlaceParser {

        public static Place parse(String address) {

            Place place = new Place();

            // split drops trailing empty strings, so X-Y- yields two cells. An empty address
            // yields one empty cell, which sets city to an empty string. Four or more cells leave
            // every field null.
            String[] cell = address.split("-");
            if (cell != null) {
                if (cell.length == 3) {
                    place.city = cell[0];
                    place.district = cell[1];
                    place.street = cell[2];
                } else if (cell.length == 2) {
                    place.city = cell[0];
                    place.district = cell[1];
                } else if (cell.length == 1) {
                    place.city = cell[0];
                }
            }
            return place;
        }
    }

}
