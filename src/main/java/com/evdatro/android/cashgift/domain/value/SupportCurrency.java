/*
 * Describes one currency option by name, value and min and max bounds, and carries it across
 * Android Parcels using the same field order on write and read.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class SupportCurrency implements Parcelable {
    public String name;
    public String value;
    public Double min;
    public Double max;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        // min and max are boxed Doubles written with writeValue, so a missing bound stays null
        // after unparceling instead of turning into zero.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
    }

    public SupportCurrency() {
    }

    protected SupportCurrency(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.min = (Double) in.readValue(Double.class.getClassLoader());
        this.max = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<SupportCurrency> CREATOR = new Creator<SupportCurrency>() {
        @Override public SupportCurrency createFromParcel(Parcel source) {
            return new SupportCurrency(source);
        }

        @Override public SupportCurrency[] newArray(int size) {
            return new SupportCurrency[size];
        }
    };
}
