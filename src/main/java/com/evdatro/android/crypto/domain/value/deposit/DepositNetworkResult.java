/*
 * Pairs a list of DepositNetworkItem entries with one DepositAssetInfo. Parcelling writes the
 * typed list first and the nested asset info second, and both readers take them back in that
 * order.
 */
package com.evdatro.android.crypto.domain.value.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DepositNetworkResult implements Parcelable {

    public List<DepositNetworkItem> networks;
    public DepositAssetInfo assetInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Items are written without class names, so reading relies on DepositNetworkItem.CREATOR.
        // A null list comes back as null.
        dest.writeTypedList(this.networks);
        dest.writeParcelable(this.assetInfo, flags);
    }

    public void readFromParcel(Parcel source) {
        this.networks = source.createTypedArrayList(DepositNetworkItem.CREATOR);
        // The asset info is read after the list. Swapping these two reads in only one of the
        // readers would misread the parcel.
        this.assetInfo = source.readParcelable(DepositAssetInfo.class.getClassLoader());
    }

    public DepositNetworkResult() {
    }

    protected DepositNetworkResult(Parcel in) {
        this.networks = in.createTypedArrayList(DepositNetworkItem.CREATOR);
        this.assetInfo = in.readParcelable(DepositAssetInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<DepositNetworkResult> CREATOR = new Parcelable.Creator<DepositNetworkResult>() {
        @Override
        public DepositNetworkResult createFromParcel(Parcel source) {
            return new DepositNetworkResult(source);
        }

        @Override
        public DepositNetworkResult[] newArray(int size) {
            return new DepositNetworkResult[size];
        }
    };
}
