/*
 * Parcelable pair of a deposit asset and the networks it can be deposited on. The list and the
 * asset are written and read in one fixed order, and each uses its own type's Parcelable support.
 */
package com.evdatro.android.hundun.dto.crypto.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DepositNetworkResult implements Parcelable {
    public DepositAssetInfo assetInfo;
    public List<DepositNetworkItem> networks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // networks is written before assetInfo, the reverse of the field declarations, and both
        // readers take them in that same order.
        dest.writeTypedList(this.networks);
        dest.writeParcelable(this.assetInfo, flags);
    }

    public void readFromParcel(Parcel source) {
        // Each element is rebuilt through DepositNetworkItem.CREATOR. A null list written as -1
        // reads back as null.
        this.networks = source.createTypedArrayList(DepositNetworkItem.CREATOR);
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
