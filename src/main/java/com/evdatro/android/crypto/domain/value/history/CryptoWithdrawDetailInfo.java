/*
 * Holds one withdrawal record with an address, five Money amounts, a network, a boxed creation
 * time and several strings. writeToParcel fixes a thirteen-field layout, and readFromParcel and
 * the Parcel constructor read those fields back one by one in that order. Any field added or moved
 * must change all three together, or later fields would be read from the wrong positions.
 */
package com.evdatro.android.crypto.domain.value.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class CryptoWithdrawDetailInfo implements Parcelable {

    public String address;
    public Money amount;
    public Money expectedReceivedAmount;
    public Money expectedWithdrawFee;
    public Money actualWithdrawFee;
    public Money actualReceivedAmount;
    public String network;
    public Long createdTime;
    public String id;
    public String memo;
    public String status;
    public String txid;
    public String failDes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        // The five Money fields are written back to back with their class names. Each
        // readParcelable call below takes exactly one of them in the same order, so only their
        // position tells the amount, expected and actual values apart.
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.expectedReceivedAmount, flags);
        dest.writeParcelable(this.expectedWithdrawFee, flags);
        dest.writeParcelable(this.actualWithdrawFee, flags);
        dest.writeParcelable(this.actualReceivedAmount, flags);
        dest.writeString(this.network);
        // The boxed Long goes through writeValue so a null time survives; writeLong would throw
        // when unboxing null.
        dest.writeValue(this.createdTime);
        dest.writeString(this.id);
        dest.writeString(this.memo);
        dest.writeString(this.status);
        dest.writeString(this.txid);
        dest.writeString(this.failDes);
    }

    public void readFromParcel(Parcel source) {
        this.address = source.readString();
        this.amount = source.readParcelable(Money.class.getClassLoader());
        this.expectedReceivedAmount = source.readParcelable(Money.class.getClassLoader());
        this.expectedWithdrawFee = source.readParcelable(Money.class.getClassLoader());
        this.actualWithdrawFee = source.readParcelable(Money.class.getClassLoader());
        this.actualReceivedAmount = source.readParcelable(Money.class.getClassLoader());
        this.network = source.readString();
        this.createdTime = (Long) source.readValue(Long.class.getClassLoader());
        this.id = source.readString();
        this.memo = source.readString();
        this.status = source.readString();
        this.txid = source.readString();
        this.failDes = source.readString();
    }

    public CryptoWithdrawDetailInfo() {
    }

    /**
     * Called through CREATOR, including when CryptoWithdrawHistory reads its typed item list.
     */
    protected CryptoWithdrawDetailInfo(Parcel in) {
        this.address = in.readString();
        this.amount = in.readParcelable(Money.class.getClassLoader());
        this.expectedReceivedAmount = in.readParcelable(Money.class.getClassLoader());
        this.expectedWithdrawFee = in.readParcelable(Money.class.getClassLoader());
        this.actualWithdrawFee = in.readParcelable(Money.class.getClassLoader());
        this.actualReceivedAmount = in.readParcelable(Money.class.getClassLoader());
        this.network = in.readString();
        // Cast from readValue's Object result. Null comes back when null was written.
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readString();
        this.memo = in.readString();
        this.status = in.readString();
        this.txid = in.readString();
        this.failDes = in.readString();
    }

    /**
     * CryptoWithdrawHistory passes this creator to createTypedArrayList.
     */
    public static final Parcelable.Creator<CryptoWithdrawDetailInfo> CREATOR = new Parcelable.Creator<CryptoWithdrawDetailInfo>() {
        @Override
        public CryptoWithdrawDetailInfo createFromParcel(Parcel source) {
            return new CryptoWithdrawDetailInfo(source);
        }

        @Override
        public CryptoWithdrawDetailInfo[] newArray(int size) {
            return new CryptoWithdrawDetailInfo[size];
        }
    };
}
