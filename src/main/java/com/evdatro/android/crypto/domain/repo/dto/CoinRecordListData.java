/*
 * One page of coin-history records plus page totals. It is parcelled as the items list, then
 * totalPages, then totalElements, and readFromParcel and the Parcel constructor read them back in
 * that same order.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordListData implements Parcelable {

    public List<CoinRecordItem> items;
    public long totalPages;
    public long totalElements;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element together with its class name; reading resolves those names
        // through CoinRecordItem's class loader.
        dest.writeList(this.items);
        dest.writeLong(this.totalPages);
        dest.writeLong(this.totalElements);
    }

    public void readFromParcel(Parcel source) {
        // A new empty list is allocated before every read, so a list that was null when written
        // comes back empty rather than null.
        this.items = new ArrayList<CoinRecordItem>();
        source.readList(this.items, CoinRecordItem.class.getClassLoader());
        this.totalPages = source.readLong();
        this.totalElements = source.readLong();
    }

    public CoinRecordListData() {
    }

    protected CoinRecordListData(Parcel in) {
        this.items = new ArrayList<CoinRecordItem>();
        in.readList(this.items, CoinRecordItem.class.getClassLoader());
        this.totalPages = in.readLong();
        this.totalElements = in.readLong();
    }

    public static final Parcelable.Creator<CoinRecordListData> CREATOR = new Parcelable.Creator<CoinRecordListData>() {
        @Override
        public CoinRecordListData createFromParcel(Parcel source) {
            return new CoinRecordListData(source);
        }

        @Override
        public CoinRecordListData[] newArray(int size) {
            return new CoinRecordListData[size];
        }
    };
}
