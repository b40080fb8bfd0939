/*
 * Parcelable with no fields of its own: the Parcel constructor reads nothing and writeToParcel
 * writes nothing, so the two stay in step and the Creator only needs to call the constructor.
 */
package com.evdatro.android.transfer.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The traded amount of a received transfer (PayTransferReceiveResultBean.tradeAmount), carried in
 * its parcel.
 */
public class Money implements Parcelable {

    protected Money(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel in) {
            return new Money(in);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }
    };
}
