/*
 * Parcelable holder for a deposit asset's code, name and icon URL, so it can pass between Android
 * components. writeToParcel, readFromParcel and the Parcel constructor all use the same order:
 * code, name, iconUrl. Changing one of them without the others would shift every field read after
 * it.
 */
package com.evdatro.android.hundun.dto.crypto.deposit;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositAssetInfo implements Parcelable {
    public String code; // string 资产代码，例如BTC
    public String name; // string 资产名称，例如比特币
    public String iconUrl; // string 资产图标地址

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
     * Refills this existing instance from a Parcel. Unlike the Parcel constructor, it changes the
     * object in place, and it must read in the same order as writeToParcel.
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
