/*
 * One coin-history entry, usable as both Serializable and Parcelable. The parcel layout is amount,
 * memo, time, direction, and writeToParcel, readFromParcel and the Parcel constructor must all
 * keep that order.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;

public class CoinRecordItem implements Serializable, Parcelable {
    public Money amount;
    public String memo;
    public long time;
    public String direction;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Money is written as a nested Parcelable, and writeParcelable also accepts a null amount.
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.memo);
        dest.writeLong(this.time);
        dest.writeString(this.direction);
    }

    /**
     * Fills an existing instance from a parcel positioned at this item's data, reading fields in
     * the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.amount = source.readParcelable(Money.class.getClassLoader());
        this.memo = source.readString();
        this.time = source.readLong();
        this.direction = source.readString();
    }

    public CoinRecordItem() {
    }

    protected CoinRecordItem(Parcel in) {
        this.amount = in.readParcelable(Money.class.getClassLoader());
        this.memo = in.readString();
        this.time = in.readLong();
        this.direction = in.readString();
    }

    /**
     * Parcel calls this CREATOR to rebuild single items and arrays, including when a list of items
     * is read back.
     */
    public static final Parcelable.Creator<CoinRecordItem> CREATOR = new Parcelable.Creator<CoinRecordItem>() {
        @Override
        public CoinRecordItem createFromParcel(Parcel source) {
            return new CoinRecordItem(source);
        }

        @Override
        public CoinRecordItem[] newArray(int size) {
            return new CoinRecordItem[size];
        }
    };
}
