/*
 * Carries one address string across a Parcel. The single writeString in writeToParcel matches the
 * single readString in each reader.
 */
package com.evdatro.android.crypto.domain.value.deposit;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositWallet implements Parcelable {
    public String address;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
    }

    /**
     * Overwrites address on an existing instance, whereas the Parcel constructor builds a new one.
     */
    public void readFromParcel(Parcel source) {
        this.address = source.readString();
    }

    public DepositWallet() {
    }

    protected DepositWallet(Parcel in) {
        this.address = in.readString();
    }

    /**
     * The framework calls createFromParcel to build each instance from a parcel.
     */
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
