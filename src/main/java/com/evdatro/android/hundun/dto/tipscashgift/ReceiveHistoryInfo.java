/*
 * Carries one receive-history entry (two order numbers, amount, status and receiveTime) across a
 * Parcel. TipsReceiveHistories holds a list of these and rebuilds each entry through CREATOR. The
 * writer and both readers walk the five fields in the same order.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class ReceiveHistoryInfo implements Parcelable {
    public String orderNo;
    public String receiveOrderNo;
    public HundunAmount amount;
    public TipsStatus status;
    public long receiveTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.receiveOrderNo);
        dest.writeParcelable(this.amount, flags);
        // The enum goes over as its ordinal, with -1 standing for null; for example, REFUNDED is
        // written as 2 and read back as values()[2].
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeLong(this.receiveTime);
    }

    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        this.receiveOrderNo = source.readString();
        this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
        int tmpStatus = source.readInt();
        // Only -1 counts as absent. The index relies on TipsStatus keeping the same declaration
        // order for writer and reader.
        this.status = tmpStatus == -1 ? null : TipsStatus.values()[tmpStatus];
        this.receiveTime = source.readLong();
    }

    public ReceiveHistoryInfo() {
    }

    protected ReceiveHistoryInfo(Parcel in) {
        this.orderNo = in.readString();
        this.receiveOrderNo = in.readString();
        this.amount = in.readParcelable(HundunAmount.class.getClassLoader());
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : TipsStatus.values()[tmpStatus];
        this.receiveTime = in.readLong();
    }

    public static final Parcelable.Creator<ReceiveHistoryInfo> CREATOR = new Parcelable.Creator<ReceiveHistoryInfo>() {
        @Override
        public ReceiveHistoryInfo createFromParcel(Parcel source) {
            return new ReceiveHistoryInfo(source);
        }

        @Override
        public ReceiveHistoryInfo[] newArray(int size) {
            return new ReceiveHistoryInfo[size];
        }
    };
}
