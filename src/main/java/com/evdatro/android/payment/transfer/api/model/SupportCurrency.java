/*
 * Carries a currency's name, value and optional min and max limits through a Parcel.
 * writeToParcel, the Parcel constructor used by CREATOR, and readFromParcel all keep one order:
 * two strings, then two boxed doubles.
 */
package com.evdatro.android.payment.transfer.api.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class SupportCurrency implements Parcelable {
    public String name;
    public String value;
    /**
     * Boxed so that a limit can be absent (null).
     */
    public Double min;
    public Double max;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        // writeValue tags each entry with its type, so a null min or max survives the round trip,
        // which writeDouble could not carry.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
    }

    /**
     * Refills this existing instance from a Parcel written by writeToParcel; its read order must
     * match that method.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
        this.min = (Double) source.readValue(Double.class.getClassLoader());
        this.max = (Double) source.readValue(Double.class.getClassLoader());
    }

    public SupportCurrency() {
    }

    /**
     * Repeats readFromParcel's steps, so a change to the field order must be made here, there and
     * in writeToParcel together.
     */
    protected SupportCurrency(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.min = (Double) in.readValue(Double.class.getClassLoader());
        this.max = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<SupportCurrency> CREATOR = new Parcelable.Creator<SupportCurrency>() {
        @Override
        public SupportCurrency createFromParcel(Parcel source) {
            return new SupportCurrency(source);
        }

        @Override
        public SupportCurrency[] newArray(int size) {
            return new SupportCurrency[size];
        }
    };
}
