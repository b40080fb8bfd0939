/*
 * One receiver's entry in a red-packet detail list: received amount, lucky flag, receiver id and
 * time, counts, boxed amounts, currency and display data. writeToParcel sets the byte order. The
 * Parcel constructor, which CREATOR uses, and readFromParcel both read in exactly that order.
 * RedPkgDetailBean writes and reads lists of these entries through writeTypedList and this class's
 * CREATOR.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;

/**
 * 领取红包详情
 */

public class ReceiveListBean implements Parcelable {
    public HundunOldAmount receiveMoney;   //	领取金额

    public boolean isLucky;   //	是否领到最多
    public String payeeUid;   //	领取人id
    public long receiveTime;   //	领取时间
    public int receiveCount;//	领取的红包数量
    public int redpkgCount;//	红包总数
    /**
     * Boxed Double, so null is a possible value. It is parceled with writeValue and readValue,
     * which keep that null.
     */
    public Double totalReceiveAmount;
    public Double amount;
    public String currency;
    public int viewType;//	展示类型
    public boolean exchange;
    public String showValue;

    public ReceiveListBean() {
    }

    protected ReceiveListBean(Parcel in) {
        // A byte of 1 becomes true and any other byte becomes false, matching writeToParcel's 1/0
        // encoding.
        this.isLucky = in.readByte() != 0;
        this.payeeUid = in.readString();
        // Parcel order differs from declaration order. receiveMoney is read third, after isLucky
        // and payeeUid, so reads must follow writeToParcel, not the field list.
        this.receiveMoney = (HundunOldAmount) in.readParcelable(HundunOldAmount.class.getClassLoader());
        this.receiveTime = in.readLong();
        this.showValue = in.readString();
        this.viewType = in.readInt();
        this.receiveCount = in.readInt();
        this.redpkgCount = in.readInt();
        // readValue returns the boxed Double, or null if null was written. The class loader
        // argument is only used for typed values such as parcelables.
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.totalReceiveAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.currency = in.readString();
        this.exchange = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ReceiveListBean> CREATOR = new Creator<ReceiveListBean>() {
        @Override
        public ReceiveListBean createFromParcel(Parcel source) {
            return new ReceiveListBean(source);
        }

        @Override
        public ReceiveListBean[] newArray(int size) {
            return new ReceiveListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twelve fields in a fixed order that the constructor and readFromParcel repeat
        // exactly. Changing one place without the other two shifts every later read.
        dest.writeByte(this.isLucky ? (byte) 1 : (byte) 0);
        dest.writeString(this.payeeUid);
        dest.writeParcelable(this.receiveMoney, flags);
        dest.writeLong(this.receiveTime);
        dest.writeString(this.showValue);
        dest.writeInt(this.viewType);
        dest.writeInt(this.receiveCount);
        dest.writeInt(this.redpkgCount);
        // writeValue records a type tag before the value. For example, a null amount is written as
        // a null tag and read back as null, which a primitive writeDouble could not do.
        dest.writeValue(this.amount);
        dest.writeValue(this.totalReceiveAmount);
        dest.writeString(this.currency);
        dest.writeByte(this.exchange ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this existing instance from a parcel, replacing every field, in the same order as
     * the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.isLucky = source.readByte() != 0;
        this.payeeUid = source.readString();
        this.receiveMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        this.receiveTime = source.readLong();
        this.showValue = source.readString();
        this.viewType = source.readInt();
        this.receiveCount = source.readInt();
        this.redpkgCount = source.readInt();
        this.amount = (Double) source.readValue(Double.class.getClassLoader());
        this.totalReceiveAmount = (Double) source.readValue(Double.class.getClassLoader());
        this.currency = source.readString();
        this.exchange = source.readByte() != 0;
    }
}
