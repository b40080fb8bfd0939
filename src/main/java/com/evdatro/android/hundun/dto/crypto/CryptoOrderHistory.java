/*
 * One page of crypto order history: total counts, the page parameters and the order items, made
 * Parcelable so it can cross Android components. writeToParcel, the Parcel constructor and
 * readFromParcel handle the fields in one fixed order (totals, page parameters, then items) and
 * must stay in step.
 */
package com.evdatro.android.hundun.dto.crypto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CryptoOrderHistory implements Parcelable {

    public int totalElements;
    public int totalPages;
    public OrderHistoryPageParam pageParam;
    public List<CryptoOrderInfo> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalElements);
        dest.writeInt(this.totalPages);
        dest.writeParcelable(this.pageParam, flags);
        dest.writeList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        // Each nested Parcelable is read with its own class loader so Parcel can instantiate it.
        this.pageParam = source.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        // items is replaced by a fresh ArrayList before readList fills it, so after reading it is
        // non-null even if it was null when written.
        this.items = new ArrayList<CryptoOrderInfo>();
        source.readList(this.items, CryptoOrderInfo.class.getClassLoader());
    }

    public CryptoOrderHistory() {
    }

    protected CryptoOrderHistory(Parcel in) {
        this.totalElements = in.readInt();
        this.totalPages = in.readInt();
        this.pageParam = in.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = new ArrayList<CryptoOrderInfo>();
        in.readList(this.items, CryptoOrderInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CryptoOrderHistory> CREATOR = new Parcelable.Creator<CryptoOrderHistory>() {
        @Override
        public CryptoOrderHistory createFromParcel(Parcel source) {
            return new CryptoOrderHistory(source);
        }

        @Override
        public CryptoOrderHistory[] newArray(int size) {
            return new CryptoOrderHistory[size];
        }
    };
}
