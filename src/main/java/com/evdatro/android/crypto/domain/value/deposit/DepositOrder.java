/*
 * Holds one deposit record of nine fields: mostly strings, an amount as Money and a boxed creation
 * time. writeToParcel sets the layout, and readFromParcel and the Parcel constructor must read the
 * same nine fields in the same order. A Parcel holds no field names, so one misplaced read shifts
 * every later field.
 */
package com.evdatro.android.crypto.domain.value.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class DepositOrder implements Parcelable {

    public String status;
    public String creationType;
    public Money amount;
    public String payerAddress;
    public String receiverAddress;
    public String txid;
    public String id;
    public Long createdTime;
    public String failDes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.creationType);
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.payerAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.txid);
        dest.writeString(this.id);
        // The boxed Long goes through writeValue so a null time is kept; writeLong would throw
        // when unboxing null.
        dest.writeValue(this.createdTime);
        dest.writeString(this.failDes);
    }

    public void readFromParcel(Parcel source) {
        this.status = source.readString();
        this.creationType = source.readString();
        this.amount = source.readParcelable(Money.class.getClassLoader());
        this.payerAddress = source.readString();
        this.receiverAddress = source.readString();
        this.txid = source.readString();
        this.id = source.readString();
        // Cast back from readValue's Object result. It is null when null was written.
        this.createdTime = (Long) source.readValue(Long.class.getClassLoader());
        this.failDes = source.readString();
    }

    public DepositOrder() {
    }

    /**
     * Used by CREATOR, including when DepositHistory rebuilds its item list through
     * createTypedArrayList.
     */
    protected DepositOrder(Parcel in) {
        this.status = in.readString();
        this.creationType = in.readString();
        this.amount = in.readParcelable(Money.class.getClassLoader());
        this.payerAddress = in.readString();
        this.receiverAddress = in.readString();
        this.txid = in.readString();
        this.id = in.readString();
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.failDes = in.readString();
    }

    /**
     * DepositHistory passes this creator to read its typed item list.
     */
    public static final Parcelable.Creator<DepositOrder> CREATOR = new Parcelable.Creator<DepositOrder>() {
        @Override
        public DepositOrder createFromParcel(Parcel source) {
            return new DepositOrder(source);
        }

        @Override
        public DepositOrder[] newArray(int size) {
            return new DepositOrder[size];
        }
    };
}
