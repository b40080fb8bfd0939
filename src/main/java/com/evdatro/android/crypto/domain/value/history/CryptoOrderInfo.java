/*
 * Holds one crypto order: id and status strings, two Money amounts, a direction, a symbol, a boxed
 * creation time and a BigDecimal price. The enum direction travels as its ordinal, with -1
 * standing for null, and the price travels as a Serializable. Both readers decode these in
 * writeToParcel's exact order.
 */
package com.evdatro.android.crypto.domain.value.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.math.BigDecimal;

public class CryptoOrderInfo implements Parcelable {

    public String id;
    public String status;
    public String failDes;
    public Money baseAmount;
    public OrderDirection direction;
    public Money quoteAmount;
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
        // Writes the ordinal, for example 2 for SELL. The parcel stays readable only while
        // OrderDirection keeps its constant order, and -1 marks a null direction.
        dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
        dest.writeParcelable(this.quoteAmount, flags);
        dest.writeString(this.symbol);
        dest.writeValue(this.createdTime);
        // BigDecimal is not Parcelable, so it is written through Java serialization, which also
        // accepts null.
        dest.writeSerializable(this.quotePrice);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.status = source.readString();
        this.failDes = source.readString();
        this.baseAmount = source.readParcelable(Money.class.getClassLoader());
        int tmpDirection = source.readInt();
        // Maps the ordinal back by index into values(): 2 gives SELL and -1 gives null.
        this.direction = tmpDirection == -1 ? null : OrderDirection.values()[tmpDirection];
        this.quoteAmount = source.readParcelable(Money.class.getClassLoader());
        this.symbol = source.readString();
        this.createdTime = (Long) source.readValue(Long.class.getClassLoader());
        // The cast holds because writeToParcel wrote a BigDecimal or null at this position.
        this.quotePrice = (BigDecimal) source.readSerializable();
    }

    public CryptoOrderInfo() {
    }

    /**
     * Builds a new instance from the parcel. CryptoOrderHistory reaches it through readList with
     * this class's loader.
     */
    protected CryptoOrderInfo(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
        this.failDes = in.readString();
        this.baseAmount = in.readParcelable(Money.class.getClassLoader());
        int tmpDirection = in.readInt();
        this.direction = tmpDirection == -1 ? null : OrderDirection.values()[tmpDirection];
        this.quoteAmount = in.readParcelable(Money.class.getClassLoader());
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
