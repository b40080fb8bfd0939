/*
 * Holds an amount, a creation time and nine strings and makes them Parcelable. TransferHistoryList
 * and TransferApplyResult nest it. The protected constructor sits above the fields but reads them
 * in the same sequence as writeToParcel and readFromParcel. All three must stay aligned, because a
 * Parcel is read purely by position.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class TransferOrderInfo implements Parcelable {

    /**
     * Called by CREATOR. It reads the fields in exactly the order writeToParcel writes them.
     */
    protected TransferOrderInfo(Parcel in) {
        amount = in.readParcelable(HundunAmount.class.getClassLoader());
        createdTime = (Long) in.readValue(Long.class.getClassLoader());
        failDes = in.readString();
        id = in.readString();
        payeeAliasName = in.readString();
        payeeMid = in.readString();
        payerAliasName = in.readString();
        payerMid = in.readString();
        remark = in.readString();
        role = in.readString();
        status = in.readString();
    }

    public TransferOrderInfo() {
    }

    public HundunAmount amount;

    /**
     * This is a boxed Long so the value can be absent. writeValue and readValue keep a null
     * intact.
     */
    public Long createdTime;

    public String failDes;

    public String id;

    public String payeeAliasName;

    public String payeeMid;

    public String payerAliasName;

    public String payerMid;

    public String remark;

    public String role;

    public String status;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.amount, flags);
        // writeValue puts a type tag before the value, so a null createdTime is written as a null
        // tag and a set value as a tag followed by the long. readValue reads the tag before the
        // number, which is why this field is read with readValue rather than readLong.
        dest.writeValue(this.createdTime);
        dest.writeString(this.failDes);
        dest.writeString(this.id);
        dest.writeString(this.payeeAliasName);
        dest.writeString(this.payeeMid);
        dest.writeString(this.payerAliasName);
        dest.writeString(this.payerMid);
        dest.writeString(this.remark);
        dest.writeString(this.role);
        dest.writeString(this.status);
    }

    public void readFromParcel(Parcel source) {
        this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.createdTime = (Long) source.readValue(Long.class.getClassLoader());
        this.failDes = source.readString();
        this.id = source.readString();
        this.payeeAliasName = source.readString();
        this.payeeMid = source.readString();
        this.payerAliasName = source.readString();
        this.payerMid = source.readString();
        this.remark = source.readString();
        this.role = source.readString();
        this.status = source.readString();
    }

    public static final Parcelable.Creator<TransferOrderInfo> CREATOR = new Parcelable.Creator<TransferOrderInfo>() {
        @Override
        public TransferOrderInfo createFromParcel(Parcel source) {
            return new TransferOrderInfo(source);
        }

        @Override
        public TransferOrderInfo[] newArray(int size) {
            return new TransferOrderInfo[size];
        }
    };
}
