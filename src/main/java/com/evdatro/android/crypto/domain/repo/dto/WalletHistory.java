/*
 * Carries a history point between components either as a Parcel or by Java serialization; the
 * serialized form also needs Money to be Serializable.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;

/**
 * One point of the wallet's balance history: the time (ms) and the balance then.
 */
public class WalletHistory implements Parcelable, Serializable {
    public long date;
    public Money balance;

    public WalletHistory() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, date then balance; changing one
     * side without the other corrupts both values.
     */
    protected WalletHistory(Parcel in) {
        this.date = in.readLong();
        // Money's class loader is passed so the parcel can rebuild the Money instance.
        this.balance = in.readParcelable(Money.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeParcelable(this.balance, flags);
    }

    /**
     * Android uses this to rebuild single objects and arrays of this type from a parcel.
     */
    public static final Parcelable.Creator<WalletHistory> CREATOR = new Parcelable.Creator<WalletHistory>() {
        @Override
        public WalletHistory createFromParcel(Parcel source) {
            return new WalletHistory(source);
        }

        @Override
        public WalletHistory[] newArray(int size) {
            return new WalletHistory[size];
        }
    };
}
