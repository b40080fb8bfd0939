/*
 * Holds three strings for an asset and moves them through an Android Parcel in one fixed order:
 * code, name, then iconUrl.
 */
package com.evdatro.android.crypto.domain.value.deposit;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositAssetInfo implements Parcelable {

    public String code;
    public String name;
    public String iconUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
    }

    /**
     * Refills an existing instance from a parcel written by writeToParcel. Its read order must
     * match that write order, as the Parcel constructor's does.
     */
    public void readFromParcel(Parcel source) {
        this.code = source.readString();
        this.name = source.readString();
        this.iconUrl = source.readString();
    }

    public DepositAssetInfo() {
    }

    protected DepositAssetInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * The framework uses this to rebuild instances, and each one is built by the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DepositAssetInfo> CREATOR = new Parcelable.Creator<DepositAssetInfo>() {
        @Override
        public DepositAssetInfo createFromParcel(Parcel source) {
            return new DepositAssetInfo(source);
        }

        @Override
        public DepositAssetInfo[] newArray(int size) {
            return new DepositAssetInfo[size];
        }
    };
}
