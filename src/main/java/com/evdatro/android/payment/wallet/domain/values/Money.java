/*
 * An immutable pair of a decimal amount and a currency code string that can move between Android
 * components, either as a Parcelable or through Java serialization. The parcel form writes the
 * amount first, as a serialized object, and then the code string. The Parcel constructor reads
 * them back in that same order, and CREATOR uses it to rebuild instances.
 */
package com.evdatro.android.payment.wallet.domain.values;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class Money implements Parcelable, Serializable {
    public final BigDecimal amount;
    //"EUR", "USD" etc.
    public final String currencyCode;


    public Money(BigDecimal amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public static Money with(BigDecimal amount, String currencyCode) {
        return new Money(amount, currencyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.amount);
        dest.writeString(this.currencyCode);
    }

    protected Money(Parcel in) {
        // Reads must mirror writeToParcel, amount first and then the currency code; swapping them
        // would misread the parcel.
        this.amount = (BigDecimal) in.readSerializable();
        this.currencyCode = in.readString();
    }

    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel source) {
            return new Money(source);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }
    };
}
