/*
 * Holds a page number and page size, parcelled as two ints, number then size, and read back in
 * that order.
 */
package com.evdatro.android.crypto.domain.value.history;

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
        // Both values are plain ints, so swapping these writes without the reads would silently
        // exchange number and size.
        dest.writeInt(this.number);
        dest.writeInt(this.size);
    }

    public void readFromParcel(Parcel source) {
        this.number = source.readInt();
        this.size = source.readInt();
    }

    /**
     * Both fields start at 0 when built this way.
     */
    public OrderHistoryPageParam() {
    }

    protected OrderHistoryPageParam(Parcel in) {
        this.number = in.readInt();
        this.size = in.readInt();
    }

    /**
     * The history classes reach this creator through readParcelable with this class's loader.
     */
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
