/*
 * Pairs the withdrawal order details returned after a submission with an identify hint, and
 * carries both through Parcels or Java serialization. In a Parcel the order is written as a nested
 * Parcelable and the hint through Java serialization, in that order. readFromParcel and the Parcel
 * constructor match that order.
 */
package com.evdatro.android.crypto.domain.value.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

import java.io.Serializable;

public class WithdrawSubmitResult implements Parcelable, Serializable {

    public CryptoWithdrawDetailInfo order;
    public IdentifyHint identifyHint;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
        // The hint goes through writeSerializable rather than as a Parcelable, so the read side
        // casts readSerializable back to IdentifyHint; a null hint reads back as null.
        dest.writeSerializable(identifyHint);
    }

    /**
     * Same reads as the Parcel constructor, for refilling an existing object; keep the two in step
     * with writeToParcel.
     */
    public void readFromParcel(@NonNull Parcel source) {
        this.order = source.readParcelable(CryptoWithdrawDetailInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) source.readSerializable();
    }

    public WithdrawSubmitResult() {
    }

    protected WithdrawSubmitResult(@NonNull Parcel in) {
        this.order = in.readParcelable(CryptoWithdrawDetailInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) in.readSerializable();
    }

    public static final Parcelable.Creator<WithdrawSubmitResult> CREATOR = new Parcelable.Creator<WithdrawSubmitResult>() {
        @Override
        @NonNull
        public WithdrawSubmitResult createFromParcel(@NonNull Parcel source) {
            return new WithdrawSubmitResult(source);
        }

        @Override
        @NonNull
        public WithdrawSubmitResult[] newArray(int size) {
            return new WithdrawSubmitResult[size];
        }
    };
}
