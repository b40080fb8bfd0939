/*
 * Check result for receiving a red packet: payer id, received marker kept as a string, status,
 * expiry time, title, order number and type. It is Parcelable. writeToParcel sets the order, and
 * both the Parcel constructor and readFromParcel mirror it. Both enums, status and type, travel as
 * int ordinals with -1 meaning null. They sit at the third and last positions, around the long
 * expiry time.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询收红包需要跳转的 tab
 */

public class RedPkgCheckResp implements Parcelable {
    public String payerUid;   //付款人id
    public String isReceived;   //	是否已领取
    public RedPkgStatus redPkgStatus;   //红包状态
    public long expireTime;   //过期时间
    public String subject;   //红包标题
    public String orderNo;
    public RedPkgType type;   //红包类型

    public RedPkgCheckResp() {
    }

    protected RedPkgCheckResp(Parcel in) {
        this.payerUid = in.readString();
        this.isReceived = in.readString();
        // Status is decoded from an ordinal. A written -1 gives null, and n gives
        // RedPkgStatus.values()[n]. An index beyond the constants throws
        // ArrayIndexOutOfBoundsException.
        int tmpRedPkgStatus = in.readInt();
        this.redPkgStatus = tmpRedPkgStatus == -1 ? null : RedPkgStatus.values()[tmpRedPkgStatus];
        this.expireTime = in.readLong();
        this.subject = in.readString();
        this.orderNo = in.readString();
        // The type is the last value in the parcel and uses the same -1-for-null ordinal decoding
        // as the status.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : RedPkgType.values()[tmpType];
    }

    public static final Creator<RedPkgCheckResp> CREATOR = new Creator<RedPkgCheckResp>() {
        @Override
        public RedPkgCheckResp createFromParcel(Parcel source) {
            return new RedPkgCheckResp(source);
        }

        @Override
        public RedPkgCheckResp[] newArray(int size) {
            return new RedPkgCheckResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven values in declaration order. The constructor and readFromParcel must read them
     * in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payerUid);
        dest.writeString(this.isReceived);
        // For example, a null status writes -1 and a status at position 1 writes 1. The meaning of
        // each number depends on the order of RedPkgStatus's constants.
        dest.writeInt(this.redPkgStatus == null ? -1 : this.redPkgStatus.ordinal());
        dest.writeLong(this.expireTime);
        dest.writeString(this.subject);
        dest.writeString(this.orderNo);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    /**
     * Overwrites all seven fields of this instance from a parcel, in the same order and with the
     * same ordinal decoding as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.payerUid = source.readString();
        this.isReceived = source.readString();
        int tmpRedPkgStatus = source.readInt();
        this.redPkgStatus = tmpRedPkgStatus == -1 ? null : RedPkgStatus.values()[tmpRedPkgStatus];
        this.expireTime = source.readLong();
        this.subject = source.readString();
        this.orderNo = source.readString();
        int tmpType = source.readInt();
        this.type = tmpType == -1 ? null : RedPkgType.values()[tmpType];
    }
}
