/*
 * A plain value of six public strings that Android can pass between screens as a Parcelable.
 * writeToParcel flattens the strings, and the Parcel constructor, reached through CREATOR,
 * rebuilds them in the same order.
 */
package com.evdatro.android.payment.cms.api.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One country of the area code list; CountryCodeActivity hands the chosen one back to its caller
 * as the COUNTRY_CODE_RESULT_DATA extra.
 */
public class CountryCodeData implements Parcelable {
    public String areaCode;
    public String countryCode;
    public String countryFullName;
    public String countrySimpleName;
    public String englishName;
    public String icon;

    public CountryCodeData() {
    }

    /**
     * Parcel data is positional, so this must read in exactly the order writeToParcel writes. A
     * new field has to go in the same slot in both methods, or every later string shifts into the
     * wrong field.
     */
    protected CountryCodeData(Parcel in) {
        this.areaCode = in.readString();
        this.countryCode = in.readString();
        this.countryFullName = in.readString();
        this.countrySimpleName = in.readString();
        this.englishName = in.readString();
        this.icon = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaCode);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryFullName);
        dest.writeString(this.countrySimpleName);
        dest.writeString(this.englishName);
        dest.writeString(this.icon);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<CountryCodeData> CREATOR = new Creator<CountryCodeData>() {
        @Override
        public CountryCodeData createFromParcel(Parcel source) {
            return new CountryCodeData(source);
        }

        @Override
        public CountryCodeData[] newArray(int size) {
            return new CountryCodeData[size];
        }
    };
}
