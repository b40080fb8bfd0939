/*
 * Page position and size for order history, Parcelable so it can be nested in CryptoOrderHistory.
 */
package com.evdatro.android.hundun.dto.crypto;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderHistoryPageParam implements Parcelable {
    public int number;
    public int size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // number is written before size. The Parcel constructor and readFromParcel read in that
        // same order, and swapping either side would exchange the two values.
        dest.writeInt(this.number);
        dest.writeInt(this.size);
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.number = source.readInt();
        this.size = source.readInt();
    }

    public OrderHistoryPageParam() {
    }

    protected OrderHistoryPageParam(Parcel in) {
        this.number = in.readInt();
        this.size = in.readInt();
    }

    public static final Parcelable.Creator<OrderHistoryPageParam> CREATOR = new Parcelable.Creator<OrderHistoryPageParam>() {
        @Override
        public OrderHistoryPageParam createFromParcel(Parcel source) {
            return new OrderHistoryPageParam(source);
        }

        @Override
        public OrderHistoryPageParam[] newArray(int size) {
            return new OrderHistoryPageParam[size];
        }
    };
}
