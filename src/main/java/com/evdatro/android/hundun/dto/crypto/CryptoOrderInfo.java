/*
 * One order in the history list: id, status, failure description, amounts, direction, symbol,
 * creation time and quote price. It is made Parcelable so it can ride inside the item list of
 * CryptoOrderHistory. writeToParcel, the Parcel constructor and readFromParcel handle the fields
 * in the same order and must be changed together.
 */
package com.evdatro.android.hundun.dto.crypto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.math.BigDecimal;

public class CryptoOrderInfo implements Parcelable {

    public String id;
    public String status;
    public String failDes;
    public HundunAmount baseAmount;
    public OrderDirection direction;
    public HundunAmount quoteAmount;
    public String symbol;
    public Long createdTime;
    public BigDecimal quotePrice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.status);
        dest.writeString(this.failDes);
        dest.writeParcelable(this.baseAmount, flags);
        // direction is stored as its ordinal, with -1 standing for null. For example, SELL writes
        // 2 and reads back as values()[2]. Reordering or inserting OrderDirection constants
        // changes which constant a stored ordinal maps to.
        dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
        dest.writeParcelable(this.quoteAmount, flags);
        dest.writeString(this.symbol);
        // writeValue is used instead of writeLong because createdTime is a boxed Long that may be
        // null.
        dest.writeValue(this.createdTime);
        // BigDecimal is not Parcelable, so quotePrice travels through Java serialization.
        dest.writeSerializable(this.quotePrice);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.status = source.readString();
        this.failDes = source.readString();
        this.baseAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        int tmpDirection = source.readInt();
        // Mirror of the write side: -1 becomes null, and any other value indexes
        // OrderDirection.values().
        this.direction = tmpDirection == -1 ? null : OrderDirection.values()[tmpDirection];
        this.quoteAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.symbol = source.readString();
        this.createdTime = (Long) source.readValue(Long.class.getClassLoader());
        this.quotePrice = (BigDecimal) source.readSerializable();
    }

    public CryptoOrderInfo() {
    }

    protected CryptoOrderInfo(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
        this.failDes = in.readString();
        this.baseAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        int tmpDirection = in.readInt();
        this.direction = tmpDirection == -1 ? null : OrderDirection.values()[tmpDirection];
        this.quoteAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.symbol = in.readString();
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.quotePrice = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<CryptoOrderInfo> CREATOR = new Parcelable.Creator<CryptoOrderInfo>() {
        @Override
        public CryptoOrderInfo createFromParcel(Parcel source) {
            return new CryptoOrderInfo(source);
        }

        @Override
        public CryptoOrderInfo[] newArray(int size) {
            return new CryptoOrderInfo[size];
        }
    };
}
