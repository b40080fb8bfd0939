/*
 * Holds one page of withdrawal records with total counts and page parameters. They are parcelled
 * as two ints, a nested OrderHistoryPageParam and a typed list of CryptoWithdrawDetailInfo, and
 * both readers take them back in that order.
 */
package com.evdatro.android.crypto.domain.value.history;

import android.os.Parcel;
import android.os.Parcelable;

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
        // Stored with its class name so readParcelable can find OrderHistoryPageParam's creator.
        // Null reads back as null.
        dest.writeParcelable(this.pageParam, flags);
        // No class name is written for each item, so reading depends on
        // CryptoWithdrawDetailInfo.CREATOR. A null list reads back as null.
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

    public static final Parcelable.Creator<CryptoWithdrawHistory> CREATOR = new Parcelable.Creator<CryptoWithdrawHistory>() {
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
