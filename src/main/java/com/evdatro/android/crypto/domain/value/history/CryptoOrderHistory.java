/*
 * Holds one page of crypto orders with total counts and page parameters. Unlike the other history
 * classes here, items go through writeList and readList, which store each element with its type,
 * so reading needs a class loader rather than a creator. Readers must follow writeToParcel's
 * order: two ints, the page parameters, then the list.
 */
package com.evdatro.android.crypto.domain.value.history;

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
        // writeList tags every element with its type before the element's data, which uses more
        // parcel space than writeTypedList.
        dest.writeList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        this.pageParam = source.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        // readList appends into a given list, so a fresh ArrayList is made first and items is not
        // left null by the read.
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
