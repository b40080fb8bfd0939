package com.evdatro.android.crypto.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Describes one holding in the wallet: currency, unit price, change rate and direction, plus the
 * holding's balance and quote balance as Money. It is parcelled in a fixed order that differs from
 * field declaration order.
 */
public class HoldingInfoVO implements Parcelable, Serializable {
    public String currency;
    public BigDecimal price;
    public BigDecimal changeRate;
    public String direction;

    public Money quoteBalance;
    public Money balance;

    public HoldingInfoVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is price, quoteBalance, balance, changeRate, currency, direction. If
        // either reader drifts from this order, values land in the wrong fields or fail to cast.
        dest.writeSerializable(this.price);
        dest.writeParcelable(this.quoteBalance, flags);
        dest.writeParcelable(this.balance, flags);
        dest.writeSerializable(this.changeRate);
        dest.writeString(this.currency);
        dest.writeString(this.direction);

    }

    public void readFromParcel(Parcel source) {
        // The casts assume the slot holds a BigDecimal, which holds only while this order matches
        // writeToParcel.
        this.price = (BigDecimal) source.readSerializable();
        this.quoteBalance = source.readParcelable(Money.class.getClassLoader());
        this.balance = source.readParcelable(Money.class.getClassLoader());
        this.changeRate = (BigDecimal) source.readSerializable();
        this.currency = source.readString();
        this.direction = source.readString();
    }

    /**
     * Used by CREATOR; it repeats the readFromParcel sequence, so the two must change together.
     */
    protected HoldingInfoVO(Parcel in) {
        this.price = (BigDecimal) in.readSerializable();
        this.quoteBalance = in.readParcelable(Money.class.getClassLoader());
        this.balance = in.readParcelable(Money.class.getClassLoader());
        this.changeRate = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        this.direction = in.readString();
    }

    public static final Parcelable.Creator<HoldingInfoVO> CREATOR = new Parcelable.Creator<HoldingInfoVO>() {
        @Override
        public HoldingInfoVO createFromParcel(Parcel source) {
            return new HoldingInfoVO(source);
        }

        @Override
        public HoldingInfoVO[] newArray(int size) {
            return new HoldingInfoVO[size];
        }
    };
}
