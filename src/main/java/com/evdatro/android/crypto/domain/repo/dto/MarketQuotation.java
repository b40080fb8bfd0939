/*
 * Price snapshot for one symbol, held in BigDecimal values and usable as both Serializable and
 * Parcelable. In a parcel the four prices come first as serialized objects, in the order current,
 * old, buy, sell, followed by the symbol string. writeToParcel, readFromParcel and the Parcel
 * constructor must agree on that order.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class MarketQuotation implements Parcelable, Serializable {

    public BigDecimal currentPrice;
    public BigDecimal oldPrice;
    public BigDecimal buyPrice;
    public BigDecimal sellPrice;
    public String symbol;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable keeps BigDecimal's exact digits and scale, so 1.50 comes back as 1.50,
        // not 1.5; a null price is written and read back as null.
        dest.writeSerializable(this.currentPrice);
        dest.writeSerializable(this.oldPrice);
        dest.writeSerializable(this.buyPrice);
        dest.writeSerializable(this.sellPrice);
        dest.writeString(this.symbol);
    }

    public void readFromParcel(Parcel source) {
        // The casts hold only when the same slot was written from a BigDecimal.
        this.currentPrice = (BigDecimal) source.readSerializable();
        this.oldPrice = (BigDecimal) source.readSerializable();
        this.buyPrice = (BigDecimal) source.readSerializable();
        this.sellPrice = (BigDecimal) source.readSerializable();
        this.symbol = source.readString();
    }

    public MarketQuotation() {
    }

    protected MarketQuotation(Parcel in) {
        this.currentPrice = (BigDecimal) in.readSerializable();
        this.oldPrice = (BigDecimal) in.readSerializable();
        this.buyPrice = (BigDecimal) in.readSerializable();
        this.sellPrice = (BigDecimal) in.readSerializable();
        this.symbol = in.readString();
    }

    public static final Parcelable.Creator<MarketQuotation> CREATOR = new Parcelable.Creator<MarketQuotation>() {
        @Override
        public MarketQuotation createFromParcel(Parcel source) {
            return new MarketQuotation(source);
        }

        @Override
        public MarketQuotation[] newArray(int size) {
            return new MarketQuotation[size];
        }
    };
}
