/*
 * A single transfer order with amount, timestamps, payer and payee details, role, status and
 * failure text, passed as a Parcelable. The Parcel constructor, writeToParcel and readFromParcel
 * all handle the fields in the same declaration order. TransferHistoryList and TransferApplyResult
 * both nest these records, so changing the layout here also changes their parcels.
 */
package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class TransferOrderInfo implements Parcelable {


    public Money amount;
    /**
     * Boxed Long, so "no time" can be represented as null; it is written with writeValue instead
     * of writeLong for that reason.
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


    public TransferOrderInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, so both methods must change together;
     * readValue returns the boxed Long that was written, or null, and the cast keeps it as Long.
     */
    protected TransferOrderInfo(Parcel in) {
        this.amount = in.readParcelable(Money.class.getClassLoader());
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.failDes = in.readString();
        this.id = in.readString();
        this.payeeAliasName = in.readString();
        this.payeeMid = in.readString();
        this.payerAliasName = in.readString();
        this.payerMid = in.readString();
        this.remark = in.readString();
        this.role = in.readString();
        this.status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue writes a type tag before the value, so a null createdTime survives the round
     * trip, where writeLong would need a non-null value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.amount, flags);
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

    /**
     * Same sequence as the Parcel constructor, applied to an existing instance.
     */
    public void readFromParcel(Parcel source) {
        this.amount = source.readParcelable(Money.class.getClassLoader());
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
