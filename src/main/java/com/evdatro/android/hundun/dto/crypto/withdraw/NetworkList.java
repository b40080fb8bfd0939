/*
 * Wraps a list of Network entries so the whole list can pass through a Parcel as one object, with
 * each entry written and rebuilt by Network's own layout.
 */
package com.evdatro.android.hundun.dto.crypto.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NetworkList implements Parcelable {

    public List<Network> networks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.networks);
    }

    public void readFromParcel(Parcel source) {
        this.networks = source.createTypedArrayList(Network.CREATOR);
    }

    public NetworkList() {
    }

    protected NetworkList(Parcel in) {
        this.networks = in.createTypedArrayList(Network.CREATOR);
    }

    public static final Creator<NetworkList> CREATOR = new Creator<NetworkList>() {
        @Override
        public NetworkList createFromParcel(Parcel source) {
            return new NetworkList(source);
        }

        @Override
        public NetworkList[] newArray(int size) {
            return new NetworkList[size];
        }
    };


    /**
     * Treats a list that was never set, or one that was null when parcelled, the same as an empty
     * one, so callers can check this before reading networks.
     */
    public boolean isEmpty() {
        return networks == null || networks.size() == 0;
    }
}
