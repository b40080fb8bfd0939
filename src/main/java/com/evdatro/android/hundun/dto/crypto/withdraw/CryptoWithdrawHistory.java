/*
 * One page of withdrawal history: total element and page counts, the page parameters and the
 * orders on this page, copied through a Parcel in that order. The order list is written as a typed
 * list and rebuilt with CryptoWithdrawDetailInfo.CREATOR, so each element uses that class's own
 * parcel layout.
 */
package com.evdatro.android.hundun.dto.crypto.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;

import java.util.List;

public class CryptoWithdrawHistory implements Parcelable {
    public int totalElements;
    public int totalPages;
    public OrderHistoryPageParam pageParam;
    public List<CryptoWithdrawDetailInfo> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalElements);
        dest.writeInt(this.totalPages);
        dest.writeParcelable(this.pageParam, flags);
        // writeTypedList writes a count first; a null list is written as -1 and comes back as null
        // from createTypedArrayList, while an empty list comes back empty.
        dest.writeTypedList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.totalElements = source.readInt();
        this.totalPages = source.readInt();
        this.pageParam = source.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = source.createTypedArrayList(CryptoWithdrawDetailInfo.CREATOR);
    }

    public CryptoWithdrawHistory() {
    }

    protected CryptoWithdrawHistory(Parcel in) {
        this.totalElements = in.readInt();
        this.totalPages = in.readInt();
        this.pageParam = in.readParcelable(OrderHistoryPageParam.class.getClassLoader());
        this.items = in.createTypedArrayList(CryptoWithdrawDetailInfo.CREATOR);
    }

    public static final Creator<CryptoWithdrawHistory> CREATOR = new Creator<CryptoWithdrawHistory>() {
        @Override
        public CryptoWithdrawHistory createFromParcel(Parcel source) {
            return new CryptoWithdrawHistory(source);
        }

        @Override
        public CryptoWithdrawHistory[] newArray(int size) {
            return new CryptoWithdrawHistory[size];
        }
    };
}
