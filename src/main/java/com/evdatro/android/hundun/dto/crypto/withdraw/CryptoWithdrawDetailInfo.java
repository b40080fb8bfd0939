/*
 * Holds one withdrawal order (target address and tag, requested, expected and actual amounts and
 * fees, network, creation time, status, transaction id and failure text) and copies it through an
 * Android Parcel. writeToParcel, the Parcel constructor and readFromParcel all walk the fields in
 * one fixed order, which is not the order they are declared in. Any new field must be added at the
 * same spot in all three. CREATOR is what Parcel and the history list in this package use to
 * rebuild an instance.
 */
package com.evdatro.android.hundun.dto.crypto.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class CryptoWithdrawDetailInfo implements Parcelable {
    public String id;
    
    //提币地址
    public String address;
    
    //提币地址tag
    public String memo;
    
    //订单提币币量信息
    public HundunAmount amount;
    
    //预期到账币量
    public HundunAmount expectedReceivedAmount;
    
    //期望网络费
    public HundunAmount expectedWithdrawFee;
    
    //实际网络费
    public HundunAmount actualWithdrawFee;
    
    //实际到账币量
    public HundunAmount actualReceivedAmount;
    
    //网络
    public String network;
    
    //下单时间
    public Long createdTime;
    
    //交易状态
    public String status;
    
    //交易id
    public String txid;

    //失败原因描述
    public String failDes;


    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written after createdTime, not first, so readers must follow this sequence rather
        // than the declaration order.
        dest.writeString(this.address);
        // writeParcelable also records a null reference, so a null amount or fee comes back as
        // null instead of failing.
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.expectedReceivedAmount, flags);
        dest.writeParcelable(this.expectedWithdrawFee, flags);
        dest.writeParcelable(this.actualWithdrawFee, flags);
        dest.writeParcelable(this.actualReceivedAmount, flags);
        dest.writeString(this.network);
        // writeValue is used instead of writeLong so that a null createdTime survives the round
        // trip; it writes a type tag before the value.
        dest.writeValue(this.createdTime);
        dest.writeString(this.id);
        dest.writeString(this.memo);
        dest.writeString(this.status);
        dest.writeString(this.txid);
        dest.writeString(this.failDes);
    }

    /**
     * Refills an existing instance from a Parcel; reads must match writeToParcel's order exactly,
     * or every later field is taken from the wrong bytes.
     */
    public void readFromParcel(Parcel source) {
        this.address = source.readString();
        // HundunAmount's class loader lets readParcelable find that type while unparcelling.
        this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedReceivedAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedWithdrawFee = source.readParcelable(HundunAmount.class.getClassLoader());
        this.actualWithdrawFee = source.readParcelable(HundunAmount.class.getClassLoader());
        this.actualReceivedAmount = source.readParcelable(HundunAmount.class.getClassLoader());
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
     * Used by CREATOR; it reads the same thirteen values in the same order as readFromParcel.
     */
    protected CryptoWithdrawDetailInfo(Parcel in) {
        this.address = in.readString();
        this.amount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedReceivedAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.expectedWithdrawFee = in.readParcelable(HundunAmount.class.getClassLoader());
        this.actualWithdrawFee = in.readParcelable(HundunAmount.class.getClassLoader());
        this.actualReceivedAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.network = in.readString();
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readString();
        this.memo = in.readString();
        this.status = in.readString();
        this.txid = in.readString();
        this.failDes = in.readString();
    }

    /**
     * createFromParcel goes through the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<CryptoWithdrawDetailInfo> CREATOR = new Creator<CryptoWithdrawDetailInfo>() {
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
