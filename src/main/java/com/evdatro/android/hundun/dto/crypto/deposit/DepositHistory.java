/*
 * Parcelable page of deposit orders with the total count, the page count and the page parameters.
 * writeToParcel, readFromParcel and the Parcel constructor share one field order, and each nested
 * type is rebuilt through its own Parcelable support.
 */
package com.evdatro.android.hundun.dto.crypto.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;

import java.util.List;

public class DepositHistory implements Parcelable {
    public OrderHistoryPageParam pageParam;
    public List<DepositOrder> items; // Array of objects (DepositOrder) 充币订单列表
    /**
     * Held as a 32-bit int, so it covers counts up to 2,147,483,647.
     */
    public int totalElements; //    integer($int64) 总条数
    public int totalPages; //    integer($int64) 总页数

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is totalElements, totalPages, pageParam, then items, and both readers
        // follow exactly this order.
        dest.writeInt(this.totalElements);
        dest.writeInt(this.totalPages);
        dest.writeParcelable(this.pageParam, flags);
        // writeTypedList records the list size, or -1 for null. createTypedArrayList then restores
        // null as null and an empty list as an empty list.
        dest.writeTypedList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        // Rebuilt with the class loader of OrderHistoryPageParam. A null written by
        // writeParcelable reads back as null.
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
