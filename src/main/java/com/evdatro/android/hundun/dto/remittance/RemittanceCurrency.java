/*
 * Parcelable value for one currency, with its code, description, icon URL and the country it
 * belongs to. Five strings are written in a fixed order, and the constructor and readFromParcel
 * read them back in the same order. RemittanceAllCountryConfig and RemittanceInit embed this
 * class, so changing the order affects their parcels too.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class RemittanceCurrency implements Parcelable {

    public String currencyCode;
    public String currencyDesc;
    public String iconUrl;
    public String countryCode;
    public String countryName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currencyCode);
        dest.writeString(this.currencyDesc);
        dest.writeString(this.iconUrl);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
    }

    /**
     * readFromParcel refills an existing instance instead of building a new one, and it must stay
     * in step with the constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.currencyCode = source.readString();
        this.currencyDesc = source.readString();
        this.iconUrl = source.readString();
        this.countryCode = source.readString();
        this.countryName = source.readString();
    }

    public RemittanceCurrency() {
    }

    protected RemittanceCurrency(Parcel in) {
        this.currencyCode = in.readString();
        this.currencyDesc = in.readString();
        this.iconUrl = in.readString();
        this.countryCode = in.readString();
        this.countryName = in.readString();
    }

    public static final Parcelable.Creator<RemittanceCurrency> CREATOR = new Parcelable.Creator<RemittanceCurrency>() {
        @Override
        public RemittanceCurrency createFromParcel(Parcel source) {
            return new RemittanceCurrency(source);
        }

        @Override
        public RemittanceCurrency[] newArray(int size) {
            return new RemittanceCurrency[size];
        }
    };
}
