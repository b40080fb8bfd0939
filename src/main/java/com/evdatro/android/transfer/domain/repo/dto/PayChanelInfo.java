/*
 * A Parcelable description of one payment channel or card, carried as nine strings. writeToParcel,
 * readFromParcel and the Parcel constructor all use the same field order, and CREATOR builds new
 * instances through the constructor. Any field may be null, since writeString and readString carry
 * null values through the parcel.
 */
package com.evdatro.android.transfer.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChanelInfo implements Parcelable {
    public String payChannel;// 支付工具编号（见 PayChannelCode）
    public String cardId;// 卡ID
    public String payChannelName;// 支付工具名称
    public String cardNo;// 卡号
    public String cardAttribute;// 卡属性
    public String cardType;
    public String cardCategory;// 卡类别
    public String phoneNo;// 支付工具的手机号
    public String cardOrg;// 机构名称

    @Override public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format; readFromParcel and the Parcel constructor depend on it, so
     * any field added or moved here must change in both places too.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payChannel);
        dest.writeString(this.cardId);
        dest.writeString(this.payChannelName);
        dest.writeString(this.cardNo);
        dest.writeString(this.cardAttribute);
        dest.writeString(this.cardType);
        dest.writeString(this.cardCategory);
        dest.writeString(this.phoneNo);
        dest.writeString(this.cardOrg);
    }

    /**
     * Refills an existing instance from a parcel in place. It repeats the constructor's reads so
     * that a caller can reuse an object instead of going through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.payChannel = source.readString();
        this.cardId = source.readString();
        this.payChannelName = source.readString();
        this.cardNo = source.readString();
        this.cardAttribute = source.readString();
        this.cardType = source.readString();
        this.cardCategory = source.readString();
        this.phoneNo = source.readString();
        this.cardOrg = source.readString();
    }

    /**
     * Public no-arg constructor, so callers can build an instance and set fields directly; every
     * field starts as null.
     */
    public PayChanelInfo() {
    }

    /**
     * Used only by CREATOR; it must read in the same order as writeToParcel.
     */
    protected PayChanelInfo(Parcel in) {
        this.payChannel = in.readString();
        this.cardId = in.readString();
        this.payChannelName = in.readString();
        this.cardNo = in.readString();
        this.cardAttribute = in.readString();
        this.cardType = in.readString();
        this.cardCategory = in.readString();
        this.phoneNo = in.readString();
        this.cardOrg = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances and arrays of this type.
     */
    public static final Parcelable.Creator<PayChanelInfo> CREATOR = new Parcelable.Creator<PayChanelInfo>() {
        @Override
        public PayChanelInfo createFromParcel(Parcel source) {
            return new PayChanelInfo(source);
        }

        @Override
        public PayChanelInfo[] newArray(int size) {
            return new PayChanelInfo[size];
        }
    };
}
