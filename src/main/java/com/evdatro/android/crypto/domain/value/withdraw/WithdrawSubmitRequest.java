/*
 * Holds what a withdrawal submission carries and moves it through Android Parcels: the destination
 * address, the chosen network, the amount, and the expected received amount and fee. The three
 * Money values go as nested Parcelables between the two strings. writeToParcel, readFromParcel and
 * the Parcel constructor all keep the order address, amount, expected received amount, expected
 * fee, network.
 */
package com.evdatro.android.crypto.domain.value.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evdatro.android.base.value.Money;

public class WithdrawSubmitRequest implements Parcelable {
    public String address;//提币地址
    public Money amount; //提币数量
    public Money expectedReceivedAmount; // 预计到账
    public Money expectedWithdrawFee; // 预计费用
    public String network;// 网络


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.address);
        // Money values are written with their class name, so a null amount reads back as null;
        // reads pass Money's class loader to resolve that class.
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.expectedReceivedAmount, flags);
        dest.writeParcelable(this.expectedWithdrawFee, flags);
        dest.writeString(this.network);
    }

    /**
     * Mirrors the Parcel constructor so an existing object can be refilled; keep both sequences
     * identical to writeToParcel.
     */
    public void readFromParcel(@NonNull Parcel source) {
        this.address = source.readString();
        this.amount = source.readParcelable(Money.class.getClassLoader());
        this.expectedReceivedAmount = source.readParcelable(Money.class.getClassLoader());
        this.expectedWithdrawFee = source.readParcelable(Money.class.getClassLoader());
        this.network = source.readString();
    }

    public WithdrawSubmitRequest() {
    }

    protected WithdrawSubmitRequest(@NonNull Parcel in) {
        this.address = in.readString();
        this.amount = in.readParcelable(Money.class.getClassLoader());
        this.expectedReceivedAmount = in.readParcelable(Money.class.getClassLoader());
        this.expectedWithdrawFee = in.readParcelable(Money.class.getClassLoader());
        this.network = in.readString();
    }

    public static final Parcelable.Creator<WithdrawSubmitRequest> CREATOR = new Parcelable.Creator<WithdrawSubmitRequest>() {
        @Override
        @NonNull
        public WithdrawSubmitRequest createFromParcel(@NonNull Parcel source) {
            return new WithdrawSubmitRequest(source);
        }

        @Override
        @NonNull
        public WithdrawSubmitRequest[] newArray(int size) {
            return new WithdrawSubmitRequest[size];
        }
    };
}
