/*
 * Wraps a list of WalletHistory so it can cross Android Parcels or Java serialization.
 * writeToParcel writes the list, and both the Parcel constructor and readFromParcel rebuild it
 * with WalletHistory.CREATOR, so the write and read sides must stay in the same order.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WalletHistoryListRsp implements Parcelable, Serializable  {
    public List<WalletHistory> data;

    public WalletHistoryListRsp() {
    }

    protected WalletHistoryListRsp(Parcel in) {
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.data = in.createTypedArrayList(WalletHistory.CREATOR);
    }

    public static final Parcelable.Creator<WalletHistoryListRsp> CREATOR = new Parcelable.Creator<WalletHistoryListRsp>() {
        @Override
        public WalletHistoryListRsp createFromParcel(Parcel source) {
            return new WalletHistoryListRsp(source);
        }

        @Override
        public WalletHistoryListRsp[] newArray(int size) {
            return new WalletHistoryListRsp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public void readFromParcel(Parcel source) {
        this.data = source.createTypedArrayList(WalletHistory.CREATOR);
    }
}
