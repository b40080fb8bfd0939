/*
 * Parcelable record of one deposit order: its ids, status, amount, addresses, creation time and
 * failure text. The fields travel in an order that differs from their declarations. writeToParcel,
 * readFromParcel and the Parcel constructor must stay in step, or strings will land in the wrong
 * fields without any error.
 */
package com.evdatro.android.hundun.dto.crypto.deposit;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class DepositOrder implements Parcelable {
    public String id;                 // string 订单ID
    public String txid;               // string 交易ID（Blockchain的TxId），非必填
    public String status;             // string 充币状态
    public String failDes;            // string 失败原因 非必填
    public HundunAmount amount;           // object(Money) 交易数量
    public String creationType;       // string (creationTypeEnum) 订单类型
    public Long createdTime;  // integer($int64) 创建时间
    public String payerAddress;       // string 付款者地址/发送地址
    public String receiverAddress;    // string 收款者钱包地址

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is status, creationType, amount, payerAddress, receiverAddress, txid, id,
        // createdTime, failDes. A new field has to go at the same position in all three methods.
        dest.writeString(this.status);
        dest.writeString(this.creationType);
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.payerAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.txid);
        dest.writeString(this.id);
        // writeValue keeps a null createdTime as null, where writeLong would need a value and
        // would read back a number.
        dest.writeValue(this.createdTime);
        dest.writeString(this.failDes);
    }

    /**
     * Refills this existing instance in place from a Parcel, mirroring the Parcel constructor step
     * for step.
     */
    public void readFromParcel(Parcel source) {
        this.status = source.readString();
        this.creationType = source.readString();
        // Rebuilt with the class loader of HundunAmount. A null amount written by writeParcelable
        // comes back as null.
        this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.payerAddress = source.readString();
        this.receiverAddress = source.readString();
        this.txid = source.readString();
        this.id = source.readString();
        this.createdTime = (Long) source.readValue(Long.class.getClassLoader());
        this.failDes = source.readString();
    }

    public DepositOrder() {
    }

    protected DepositOrder(Parcel in) {
        this.status = in.readString();
        this.creationType = in.readString();
        this.amount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.payerAddress = in.readString();
        this.receiverAddress = in.readString();
        this.txid = in.readString();
        this.id = in.readString();
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.failDes = in.readString();
    }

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
