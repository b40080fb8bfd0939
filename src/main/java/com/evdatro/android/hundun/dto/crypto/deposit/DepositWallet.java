/*
 * Parcelable holder for a single deposit wallet address. Writing and reading each handle just that
 * one string, so the order question that the larger deposit types face does not arise here.
 */
package com.evdatro.android.hundun.dto.crypto.deposit;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositWallet implements Parcelable {
    public String address; // string 地址或二维码链接

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
    }

    /**
     * Overwrites the address of this instance from the Parcel; a null written by writeString reads
     * back as null.
     */
    public void readFromParcel(Parcel source) {
        this.address = source.readString();
    }

    public DepositWallet() {
    }

    protected DepositWallet(Parcel in) {
        this.address = in.readString();
    }

    public static final Parcelable.Creator<DepositWallet> CREATOR = new Parcelable.Creator<DepositWallet>() {
        @Override
        public DepositWallet createFromParcel(Parcel source) {
            return new DepositWallet(source);
        }

        @Override
        public DepositWallet[] newArray(int size) {
            return new DepositWallet[size];
        }
    };
}
