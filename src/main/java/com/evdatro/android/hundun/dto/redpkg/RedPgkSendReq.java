/*
 * Request data for sending red packets: order number, title, amount and currency as strings,
 * packet type, count, verification ticket, notify parameter and cover id. It is Parcelable.
 * writeToParcel fixes the field order, and both the Parcel constructor and readFromParcel repeat
 * it. The enum type travels as an int ordinal, with -1 standing for null.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送红包请求所需序列化数据
 */

public class RedPgkSendReq implements Parcelable {
    public String outTradeNo;   //外部订单号
    public String subject;   //红包标题
    public String amount;   //红包金额
    public String currency;
    public RedPkgType type;   //红包类型
    public int redpkgCount;   //红包数量
    public String ticket;   //验证云ticket 校验结果
    public String notifyParam;
    public String coverId; //  封面id


    public RedPgkSendReq() {
    }

    protected RedPgkSendReq(Parcel in) {
        this.outTradeNo = in.readString();
        this.subject = in.readString();
        this.amount = in.readString();
        this.currency = in.readString();
        // The type is decoded from its ordinal. For example, a written 2 becomes
        // RedPkgType.values()[2], and -1 becomes null. Any other index outside the constants
        // throws ArrayIndexOutOfBoundsException.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : RedPkgType.values()[tmpType];
        this.redpkgCount = in.readInt();
        this.ticket = in.readString();
        this.notifyParam = in.readString();
        this.coverId = in.readString();
    }

    public static final Creator<RedPgkSendReq> CREATOR = new Creator<RedPgkSendReq>() {
        @Override
        public RedPgkSendReq createFromParcel(Parcel source) {
            return new RedPgkSendReq(source);
        }

        @Override
        public RedPgkSendReq[] newArray(int size) {
            return new RedPgkSendReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nine values are written in declaration order. The constructor and readFromParcel read the
     * same nine in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.subject);
        dest.writeString(this.amount);
        dest.writeString(this.currency);
        // Ordinal encoding ties the parcel to RedPkgType's constant order: reordering the
        // constants changes which type an index means.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.redpkgCount);
        dest.writeString(this.ticket);
        dest.writeString(this.notifyParam);
        dest.writeString(this.coverId);
    }

    /**
     * Overwrites every field of this instance in place, using the same sequence and the same
     * -1-for-null type decoding as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        this.subject = source.readString();
        this.amount = source.readString();
        this.currency = source.readString();
        int tmpType = source.readInt();
        this.type = tmpType == -1 ? null : RedPkgType.values()[tmpType];
        this.redpkgCount = source.readInt();
        this.ticket = source.readString();
        this.notifyParam = source.readString();
        this.coverId = source.readString();
    }
}
