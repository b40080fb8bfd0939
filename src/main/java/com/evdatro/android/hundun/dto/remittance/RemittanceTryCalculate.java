/*
 * Wraps a single RemittanceExchangeRate so a calculated quote can be passed as a Parcelable;
 * RemittanceExchangeRate itself writes and reads all the nested data.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class RemittanceTryCalculate implements Parcelable {
    public RemittanceExchangeRate exchangeRate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, and a null exchangeRate is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.exchangeRate, flags);
    }

    public void readFromParcel(Parcel source) {
        this.exchangeRate = source.readParcelable(RemittanceExchangeRate.class.getClassLoader());
    }

    public RemittanceTryCalculate() {
    }

    protected RemittanceTryCalculate(Parcel in) {
        this.exchangeRate = in.readParcelable(RemittanceExchangeRate.class.getClassLoader());
    }

    public static final Parcelable.Creator<RemittanceTryCalculate> CREATOR = new Parcelable.Creator<RemittanceTryCalculate>() {
        @Override
        public RemittanceTryCalculate createFromParcel(Parcel source) {
            return new RemittanceTryCalculate(source);
        }

        @Override
        public RemittanceTryCalculate[] newArray(int size) {
            return new RemittanceTryCalculate[size];
        }
    };
}
