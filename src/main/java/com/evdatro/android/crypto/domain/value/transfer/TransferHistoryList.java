/*
 * One page of transfer history, passed as a Parcelable. It holds element and page totals, a paging
 * parameter (the history-package OrderHistoryPageParam, not the one the payment and refund
 * responses import) and the page's orders. The ints are written first, then the parameter as a
 * nested Parcelable, then the orders as a typed list read back through TransferOrderInfo.CREATOR.
 * Both readers follow that order.
 */
package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.crypto.domain.value.history.OrderHistoryPageParam;

import java.util.List;

public class TransferHistoryList implements Parcelable {

    public int totalElements;
    public int totalPages;
    public OrderHistoryPageParam pageParam; //last of list
    public List<TransferOrderInfo> items;

    public TransferHistoryList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A typed list writes no class names, so the items can only be read back through
     * TransferOrderInfo.CREATOR, as both readers here do.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalElements);
        dest.writeInt(this.totalPages);
        dest.writeParcelable(this.pageParam, flags);
        dest.writeTypedList(this.items);
    }

    /**
     * Refills this instance in the written order; a null items list was written with a size of -1
     * and reads back as null.
     */
    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        this.pageParam = source.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = source.createTypedArrayList(TransferOrderInfo.CREATOR);
    }

    /**
     * Reads the two ints before the nested values; swapping totalElements and totalPages here
     * would pass silently because both are ints.
     */
    protected TransferHistoryList(Parcel in) {
        this.totalElements = in.readInt();
        this.totalPages = in.readInt();
        this.pageParam = in.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = in.createTypedArrayList(TransferOrderInfo.CREATOR);
    }

    public static final Parcelable.Creator<TransferHistoryList> CREATOR = new Parcelable.Creator<TransferHistoryList>() {
        @Override
        public TransferHistoryList createFromParcel(Parcel source) {
            return new TransferHistoryList(source);
        }

        @Override
        public TransferHistoryList[] newArray(int size) {
            return new TransferHistoryList[size];
        }
    };
}
