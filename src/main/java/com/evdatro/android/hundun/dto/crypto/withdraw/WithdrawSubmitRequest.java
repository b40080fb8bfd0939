/*
 * Carries the values sent when a withdrawal is submitted: address, amount, expected received
 * amount, expected fee and network. It shares these field names with CryptoWithdrawDetailInfo but
 * has its own shorter parcel layout of five fields, so neither class can read the other's parcel.
 */
package com.evdatro.android.hundun.dto.crypto.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class WithdrawSubmitRequest implements Parcelable {
    //提币地址
    public String address;
    /**
     * This field has no note of its own; like the other amounts it may be null, which
     * writeParcelable records so readParcelable returns null.
     */
    public HundunAmount amount;
    //预期到账币量
    public HundunAmount expectedReceivedAmount;
    //期望网络费
    public HundunAmount expectedWithdrawFee;
    //网络
    public String network;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is address, three amounts, then network; both readers below depend on it.
        dest.writeString(this.address);
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.expectedReceivedAmount, flags);
        dest.writeParcelable(this.expectedWithdrawFee, flags);
        dest.writeString(this.network);
    }

    /**
     * Reads the five fields back in writeToParcel's order; changing one side without the other
     * shifts every later field.
     */
    public void readFromParcel(Parcel source) {
        this.address = source.readString();
        this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedReceivedAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedWithdrawFee = source.readParcelable(HundunAmount.class.getClassLoader());
        this.network = source.readString();
    }

    public WithdrawSubmitRequest() {
    }

    protected WithdrawSubmitRequest(Parcel in) {
        this.address = in.readString();
        this.amount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedReceivedAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedWithdrawFee = in.readParcelable(HundunAmount.class.getClassLoader());
        this.network = in.readString();
    }

    public static final Creator<WithdrawSubmitRequest> CREATOR = new Creator<WithdrawSubmitRequest>() {
        @Override
        public WithdrawSubmitRequest createFromParcel(Parcel source) {
            return new WithdrawSubmitRequest(source);
        }

        @Override
        public WithdrawSubmitRequest[] newArray(int size) {
            return new WithdrawSubmitRequest[size];
        }
    };
}
