/*
 * Parcelable record of one transaction: direction, creation time, a string amount, bill id, memo,
 * product name, currency code and a map of extra BillDetailKVInfo fields. writeToParcel writes the
 * scalars and then the map by hand as a count followed by key and value pairs. readFromParcel and
 * the Parcel constructor repeat the same decoding, so a change to the layout must touch all three
 * methods. The default constructor leaves hideFieldsMap null, so it must be set before writing.
 */
package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.txn.BillDetailKVInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易记录单条实体
 */
public final class TxnItem implements Parcelable {
    public int direction;
    public long createTime;
    /**
     * The amount is kept as the string it arrives as; it is not parsed into a number here.
     */
    public String tradeAmount;
    /**
     * 账单id
     */
    public String billId;
    /**
     * 交易标记 memo
     */
    public String memo;
    public String productName;
    /**
     * 币种
     */
    public String currencyCode;
    /**
     * Written by hand because Parcel has no direct typed map of Parcelables used here; the order
     * of entries is not kept across a round trip.
     */
    public Map<String, BillDetailKVInfo> hideFieldsMap;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.direction);
        dest.writeLong(this.createTime);
        dest.writeString(this.tradeAmount);
        dest.writeString(this.billId);
        dest.writeString(this.memo);
        dest.writeString(this.productName);
        dest.writeString(this.currencyCode);
        // The entry count goes first so the reader knows how many pairs follow. For example, two
        // entries write 2, then key1, value1, key2, value2. hideFieldsMap must be non-null here,
        // since size() is called on it directly.
        dest.writeInt(this.hideFieldsMap.size());
        for (Map.Entry<String, BillDetailKVInfo> entry : this.hideFieldsMap.entrySet()) {
            dest.writeString(entry.getKey());
            // Each value is written with its class name so readParcelable can find
            // BillDetailKVInfo's CREATOR; null values are allowed.
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public void readFromParcel(Parcel source) {
        this.direction = source.readInt();
        this.createTime = source.readLong();
        this.tradeAmount = source.readString();
        this.billId = source.readString();
        this.memo = source.readString();
        this.productName = source.readString();
        this.currencyCode = source.readString();
        int hideFieldsMapSize = source.readInt();
        // The new HashMap is sized from the count, and it replaces any map the instance already
        // held.
        this.hideFieldsMap = new HashMap<>(hideFieldsMapSize);
        for (int i = 0; i < hideFieldsMapSize; i++) {
            String key = source.readString();
            BillDetailKVInfo value = source.readParcelable(BillDetailKVInfo.class.getClassLoader());
            // Keys are unique because they came from a map, so put never overwrites an entry
            // during a normal round trip.
            this.hideFieldsMap.put(key, value);
        }
    }

    public TxnItem() {
    }

    /**
     * Same decoding as readFromParcel; the two must stay identical to each other and to
     * writeToParcel.
     */
    protected TxnItem(Parcel in) {
        this.direction = in.readInt();
        this.createTime = in.readLong();
        this.tradeAmount = in.readString();
        this.billId = in.readString();
        this.memo = in.readString();
        this.productName = in.readString();
        this.currencyCode = in.readString();
        int hideFieldsMapSize = in.readInt();
        this.hideFieldsMap = new HashMap<>(hideFieldsMapSize);
        for (int i = 0; i < hideFieldsMapSize; i++) {
            String key = in.readString();
            BillDetailKVInfo value = in.readParcelable(BillDetailKVInfo.class.getClassLoader());
            this.hideFieldsMap.put(key, value);
        }
    }

    public static final Parcelable.Creator<TxnItem> CREATOR = new Parcelable.Creator<TxnItem>() {
        @Override
        public TxnItem createFromParcel(Parcel source) {
            return new TxnItem(source);
        }

        @Override
        public TxnItem[] newArray(int size) {
            return new TxnItem[size];
        }
    };
}
