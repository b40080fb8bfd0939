/*
 * Result of a withdrawal submit: the created order and an IdentifyHint, copied through a Parcel.
 * The order is parcelled with CryptoWithdrawDetailInfo's layout, while the hint goes through Java
 * serialization, which needs IdentifyHint to be Serializable.
 */
package com.evdatro.android.hundun.dto.crypto.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;

public class WithdrawSubmitResult implements Parcelable, Serializable {

    public CryptoWithdrawDetailInfo order;

    public IdentifyHint identifyHint;//for identify


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
        // writeSerializable also handles null; readSerializable then returns null and the cast
        // passes it through.
        dest.writeSerializable(this.identifyHint);
    }

    public void readFromParcel(Parcel source) {
        // CryptoWithdrawDetailInfo's class loader lets readParcelable find the order type.
        this.order = source.readParcelable(CryptoWithdrawDetailInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) source.readSerializable();
    }

    public WithdrawSubmitResult() {
    }

    protected WithdrawSubmitResult(Parcel in) {
        this.order = in.readParcelable(CryptoWithdrawDetailInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) in.readSerializable();
    }

    public static final Creator<WithdrawSubmitResult> CREATOR = new Creator<WithdrawSubmitResult>() {
        @Override
        public WithdrawSubmitResult createFromParcel(Parcel source) {
            return new WithdrawSubmitResult(source);
        }

        @Override
        public WithdrawSubmitResult[] newArray(int size) {
            return new WithdrawSubmitResult[size];
        }
    };
}
