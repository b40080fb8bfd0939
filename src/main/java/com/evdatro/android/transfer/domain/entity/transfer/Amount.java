/*
 * Parcelable pair of the server's amount text and currency code; both stay strings, so no number
 * parsing or rounding happens here.
 */
package com.evdatro.android.transfer.domain.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An amount as the server writes it: the value as text and its currency code.
 */
public class Amount implements Parcelable {
    public String amount;
    public String currencyCode;

    /**
     * Reads amount then currencyCode; this order must match writeToParcel, or the two fields come
     * back swapped.
     */
    protected Amount(Parcel in) {
        amount = in.readString();
        currencyCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(currencyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
