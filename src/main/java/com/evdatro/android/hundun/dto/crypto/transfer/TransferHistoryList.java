/*
 * Carries a list of TransferOrderInfo records together with two counters and an
 * OrderHistoryPageParam, and moves them through a Parcel. The fields are written as two ints, then
 * the page parameter, then the list. Both readers consume them in that order.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;

import java.util.List;

public class TransferHistoryList implements Parcelable {
    //返回元素总数
    public int totalElements;

    //返回页面数量
    public int totalPages;

    public OrderHistoryPageParam pageParam;

    public List<TransferOrderInfo> items;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The counts are plain ints, so they default to 0 when never set and cannot be null,
        // unlike the page parameter and the list.
        dest.writeInt(this.totalElements);
        dest.writeInt(this.totalPages);
        dest.writeParcelable(this.pageParam, flags);
        dest.writeTypedList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        this.pageParam = source.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        // createTypedArrayList builds each element with TransferOrderInfo.CREATOR and returns null
        // when the list was written as null.
        this.items = source.createTypedArrayList(TransferOrderInfo.CREATOR);
    }

    public TransferHistoryList() {
    }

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
