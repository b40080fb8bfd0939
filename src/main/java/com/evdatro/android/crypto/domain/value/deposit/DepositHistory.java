/*
 * Holds one page of deposit orders with its paging counters, parcelled as two ints, the nested
 * page parameters and a typed list of DepositOrder. Reading in writeToParcel's order is what keeps
 * the counters, page parameters and items aligned, so readFromParcel and the Parcel constructor
 * repeat the same sequence.
 */
package com.evdatro.android.crypto.domain.value.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.crypto.domain.value.history.OrderHistoryPageParam;

import java.util.List;

public class DepositHistory implements Parcelable {

    public int totalElements;
    public int totalPages;
    public OrderHistoryPageParam pageParam;
    public List<DepositOrder> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalElements);
        dest.writeInt(this.totalPages);
        // Writes the class name ahead of the fields so readParcelable can find
        // OrderHistoryPageParam's creator. A null value is written as a null marker and reads back
        // as null.
        dest.writeParcelable(this.pageParam, flags);
        // writeTypedList writes no class name for each item, so reading needs
        // DepositOrder.CREATOR. A null list reads back as null.
        dest.writeTypedList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        this.pageParam = source.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = source.createTypedArrayList(DepositOrder.CREATOR);
    }

    public DepositHistory() {
    }

    protected DepositHistory(Parcel in) {
        this.totalElements = in.readInt();
        this.totalPages = in.readInt();
        this.pageParam = in.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = in.createTypedArrayList(DepositOrder.CREATOR);
    }

    public static final Parcelable.Creator<DepositHistory> CREATOR = new Parcelable.Creator<DepositHistory>() {
        @Override
        public DepositHistory createFromParcel(Parcel source) {
            return new DepositHistory(source);
        }

        @Override
        public DepositHistory[] newArray(int size) {
            return new DepositHistory[size];
        }
    };
}
