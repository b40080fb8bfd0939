package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Wraps a list of recent transfer counterparties so it can be passed as one Parcelable. The list
 * is written as a typed list and read back through CryptoTransferRecentItem.CREATOR, so each
 * element's own write and read order defines the nested layout.
 */
public class RecentContacts implements Parcelable {

    public List<CryptoTransferRecentItem> recentSendList;

    public RecentContacts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the size and then each element's content without a class name; a null
     * list is written as a size of -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.recentSendList);
    }

    /**
     * createTypedArrayList returns null when a size of -1 was written, so a null list survives the
     * round trip as null, not as an empty list.
     */
    public void readFromParcel(Parcel source) {
        this.recentSendList = source.createTypedArrayList(CryptoTransferRecentItem.CREATOR);
    }

    protected RecentContacts(Parcel in) {
        this.recentSendList = in.createTypedArrayList(CryptoTransferRecentItem.CREATOR);
    }

    public static final Parcelable.Creator<RecentContacts> CREATOR = new Parcelable.Creator<RecentContacts>() {
        @Override
        public RecentContacts createFromParcel(Parcel source) {
            return new RecentContacts(source);
        }

        @Override
        public RecentContacts[] newArray(int size) {
            return new RecentContacts[size];
        }
    };
}
