/*
 * Describes one country for remittance: its code, name and icon URL, plus the list of
 * RemittanceCurrency entries offered for it, packaged as a Parcelable. The currencies list is
 * written first, ahead of the three strings. Both the Parcel constructor and readFromParcel must
 * read in exactly that order, because Parcel data carries no field names.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemittanceAllCountryConfig implements Parcelable {
    public List<RemittanceCurrency> currencies;

    public String iconUrl;
    public String countryCode;
    public String countryName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each RemittanceCurrency is flattened through its own writeToParcel, and a null list
        // reads back as null, not empty.
        dest.writeTypedList(this.currencies);
        dest.writeString(this.iconUrl);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
    }

    public void readFromParcel(Parcel source) {
        this.currencies = source.createTypedArrayList(RemittanceCurrency.CREATOR);
        this.iconUrl = source.readString();
        this.countryCode = source.readString();
        this.countryName = source.readString();
    }

    public RemittanceAllCountryConfig() {
    }

    protected RemittanceAllCountryConfig(Parcel in) {
        this.currencies = in.createTypedArrayList(RemittanceCurrency.CREATOR);
        this.iconUrl = in.readString();
        this.countryCode = in.readString();
        this.countryName = in.readString();
    }

    public static final Parcelable.Creator<RemittanceAllCountryConfig> CREATOR = new Parcelable.Creator<RemittanceAllCountryConfig>() {
        @Override
        public RemittanceAllCountryConfig createFromParcel(Parcel source) {
            return new RemittanceAllCountryConfig(source);
        }

        @Override
        public RemittanceAllCountryConfig[] newArray(int size) {
            return new RemittanceAllCountryConfig[size];
        }
    };
}
