/*
 * Wraps a list of CryptoTransferRecentItem so the whole list can cross a Parcel as one object.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecentContacts implements Parcelable {

    public List<CryptoTransferRecentItem> recentSendList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the size and then each item through its own writeToParcel. A null
        // list is written as a marker, so createTypedArrayList below returns null for it, not an
        // empty list.
        dest.writeTypedList(this.recentSendList);
    }

    public void readFromParcel(Parcel source) {
        this.recentSendList = source.createTypedArrayList(CryptoTransferRecentItem.CREATOR);
    }

    public RecentContacts() {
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
