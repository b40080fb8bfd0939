package com.evdatro.android.crypto.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Summarizes a crypto wallet: total balance, quote balance, total change amount and rate, a
 * direction string, and the per-coin holdings. It is sent as a Parcelable, with the Money fields
 * as nested parcelables and the rate as a serialized BigDecimal. The writer and both readers must
 * share one fixed order.
 */
public class CryptoWallet implements Parcelable, Serializable {
    public Money totalBalance;
    public Money totalQuoteBalance;

    public Money totalChange;
    public BigDecimal totalChangeRate;

    public String direction;
    public List<HoldingInfoVO> holdingList;

    public CryptoWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is totalBalance, totalQuoteBalance, totalChange, totalChangeRate, direction,
        // holdingList; a reorder here must be copied to both readers.
        dest.writeParcelable(this.totalBalance, flags);
        dest.writeParcelable(this.totalQuoteBalance, flags);
        dest.writeParcelable(this.totalChange, flags);
        // BigDecimal is not Parcelable, so it goes through Java serialization and has to be cast
        // back when read.
        dest.writeSerializable(this.totalChangeRate);
        dest.writeString(this.direction);
        dest.writeTypedList(this.holdingList);
    }

    public void readFromParcel(Parcel source) {
        // Money's own class loader is used so the nested parcelable can be rebuilt outside the
        // framework loader.
        this.totalBalance = source.readParcelable(Money.class.getClassLoader());
        this.totalQuoteBalance = source.readParcelable(Money.class.getClassLoader());
        this.totalChange = source.readParcelable(Money.class.getClassLoader());
        this.totalChangeRate = (BigDecimal) source.readSerializable();
        this.direction = source.readString();
        // The holdings list is rebuilt element by element with HoldingInfoVO.CREATOR.
        this.holdingList = source.createTypedArrayList(HoldingInfoVO.CREATOR);
    }

    protected CryptoWallet(Parcel in) {
        this.totalBalance = in.readParcelable(Money.class.getClassLoader());
        this.totalQuoteBalance = in.readParcelable(Money.class.getClassLoader());
        this.totalChange = in.readParcelable(Money.class.getClassLoader());
        this.totalChangeRate = (BigDecimal) in.readSerializable();
        this.direction = in.readString();
        this.holdingList = in.createTypedArrayList(HoldingInfoVO.CREATOR);
    }

    public static final Parcelable.Creator<CryptoWallet> CREATOR = new Parcelable.Creator<CryptoWallet>() {
        @Override
        public CryptoWallet createFromParcel(Parcel source) {
            return new CryptoWallet(source);
        }

        @Override
        public CryptoWallet[] newArray(int size) {
            return new CryptoWallet[size];
        }
    };
}
