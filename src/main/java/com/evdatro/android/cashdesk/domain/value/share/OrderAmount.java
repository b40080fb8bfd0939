/*
 * Holds a currency code and a BigDecimal amount so they can be passed in an Android Parcel.
 * writeToParcel writes the amount first and the currency second, and both the Parcel constructor
 * and readFromParcel read them back in that same order, so all three must change together.
 */
package com.evdatro.android.cashdesk.domain.value.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class OrderAmount implements Parcelable {
    public String currency;
    public BigDecimal amount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BigDecimal goes through Java serialization here because Parcel has no direct BigDecimal
        // writer.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
    }

    public void readFromParcel(Parcel source) {
        this.amount = (BigDecimal) source.readSerializable();
        this.currency = source.readString();
    }

    public OrderAmount() {
    }

    protected OrderAmount(Parcel in) {
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
    }

    public static final Parcelable.Creator<OrderAmount> CREATOR = new Parcelable.Creator<OrderAmount>() {
        @Override
        public OrderAmount createFromParcel(Parcel source) {
            return new OrderAmount(source);
        }

        @Override
        public OrderAmount[] newArray(int size) {
            return new OrderAmount[size];
        }
    };
}
