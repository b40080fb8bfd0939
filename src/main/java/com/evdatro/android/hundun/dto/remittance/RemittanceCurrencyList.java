/*
 * Groups three lists of RemittanceAllCountryConfig, popularConfigs, configs and results, into one
 * Parcelable. The lists are written and read in that order. Each is a typed list read through
 * RemittanceAllCountryConfig's CREATOR, which in turn builds every nested RemittanceCurrency.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemittanceCurrencyList implements Parcelable {

    public List<RemittanceAllCountryConfig> popularConfigs;

    public List<RemittanceAllCountryConfig> configs;

    public List<RemittanceAllCountryConfig> results;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these three writes is all that tells the reader which list is which.
        // Swapping two of them here without swapping the reads would quietly exchange their
        // contents.
        dest.writeTypedList(this.popularConfigs);
        dest.writeTypedList(this.configs);
        dest.writeTypedList(this.results);
    }

    public void readFromParcel(Parcel source) {
        this.popularConfigs = source.createTypedArrayList(RemittanceAllCountryConfig.CREATOR);
        this.configs = source.createTypedArrayList(RemittanceAllCountryConfig.CREATOR);
        this.results = source.createTypedArrayList(RemittanceAllCountryConfig.CREATOR);
    }

    public RemittanceCurrencyList() {
    }

    protected RemittanceCurrencyList(Parcel in) {
        // Each call consumes one length-prefixed list from the Parcel, so the three reads must
        // follow the write order exactly.
        this.popularConfigs = in.createTypedArrayList(RemittanceAllCountryConfig.CREATOR);
        this.configs = in.createTypedArrayList(RemittanceAllCountryConfig.CREATOR);
        this.results = in.createTypedArrayList(RemittanceAllCountryConfig.CREATOR);
    }

    public static final Parcelable.Creator<RemittanceCurrencyList> CREATOR = new Parcelable.Creator<RemittanceCurrencyList>() {
        @Override
        public RemittanceCurrencyList createFromParcel(Parcel source) {
            return new RemittanceCurrencyList(source);
        }

        @Override
        public RemittanceCurrencyList[] newArray(int size) {
            return new RemittanceCurrencyList[size];
        }
    };
}
