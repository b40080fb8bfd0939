/*
 * Wraps the list of withdrawal networks for a coin so the whole list travels in one Parcel,
 * written as a typed list and read back through Network.CREATOR.
 */
package com.evdatro.android.crypto.domain.value.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class NetworkList implements Parcelable {
    public List<Network> networks; //币种网络信息

    /**
     * Treats a null list and an empty list alike, so callers need not null-check networks first.
     */
    public boolean isEmpty() {
        return networks == null || networks.size() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeTypedList writes each element through Network.writeToParcel without class names, so
        // the read side must use Network.CREATOR, as both readFromParcel and the constructor do.
        dest.writeTypedList(this.networks);
    }

    public void readFromParcel(@NonNull Parcel source) {
        this.networks = source.createTypedArrayList(Network.CREATOR);
    }

    public NetworkList() {
    }

    protected NetworkList(@NonNull Parcel in) {
        this.networks = in.createTypedArrayList(Network.CREATOR);
    }

    public static final Parcelable.Creator<NetworkList> CREATOR = new Parcelable.Creator<NetworkList>() {
        @Override
        @NonNull
        public NetworkList createFromParcel(@NonNull Parcel source) {
            return new NetworkList(source);
        }

        @Override
        @NonNull
        public NetworkList[] newArray(int size) {
            return new NetworkList[size];
        }
    };
}
