/*
 * Parcelable currency entry: name and code strings, optional Double lower and upper bounds, and a
 * BigDecimal maxTotal. writeToParcel, readFromParcel and the Parcel constructor all use the same
 * five-field order. The boxed bounds go through writeValue, which tags the type and allows null.
 * maxTotal goes through Java serialization to keep its exact decimal value.
 */
package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 支持的币种
 */
public class SupportCurrency implements Parcelable {
    public String name;//币种名称
    public String value;//币种
    /**
     * Boxed Double rather than double, so a missing bound can stay null through the parcel round
     * trip.
     */
    public Double min;    //最小值
    public Double max;    //最大值
    public BigDecimal maxTotal;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        // writeValue writes a type tag before the number, and readValue needs it; a null bound is
        // written as a null tag.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
        // Serialized with Java serialization, so the full scale and digits of the BigDecimal come
        // back unchanged, and null is allowed.
        dest.writeSerializable(this.maxTotal);
    }

    /**
     * Refills an existing instance; keep this order the same as in the Parcel constructor and
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
        this.min = (Double) source.readValue(Double.class.getClassLoader());
        this.max = (Double) source.readValue(Double.class.getClassLoader());
        this.maxTotal = (BigDecimal) source.readSerializable();
    }

    public SupportCurrency() {
    }

    protected SupportCurrency(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.min = (Double) in.readValue(Double.class.getClassLoader());
        this.max = (Double) in.readValue(Double.class.getClassLoader());
        this.maxTotal = (BigDecimal) in.readSerializable();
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
