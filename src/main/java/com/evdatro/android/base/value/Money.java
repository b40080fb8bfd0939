package com.evdatro.android.base.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.math.BigDecimal;

/**
 * An amount in a currency, as the wallet's bills and orders carry it; a HundunAmount under the
 * base module's name, with its own Parcel creator so it reads back as a Money.
 */
public class Money extends HundunAmount {

    public Money(BigDecimal amount, String currency) {
        super(amount, currency);
    }

    protected Money(Parcel in) {
        super(in);
    }

    public static Money with(BigDecimal amount, String currency) {
        return new Money(amount, currency);
    }

    public String getCurrency() {
        return currency;
    }

    public static final Parcelable.Creator<Money> CREATOR = new Parcelable.Creator<Money>() {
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
