/*
 * Records one sent entry: orderNo, totalAmount and singleAmount, count and receivedCount, status,
 * subject, two display texts and sendTime. TipsSendHistories keeps a list of these and uses
 * CREATOR to rebuild each one from a Parcel. Serialization writes ten values in a fixed order, and
 * the constructor and readFromParcel consume them in that same order.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class SendHistoryInfo implements Parcelable {
    public String orderNo;
    public HundunAmount totalAmount;
    public HundunAmount singleAmount;
    public int count;
    public int receivedCount;
    public com.evdatro.android.hundun.dto.tipscashgift.TipsStatus status;
    public String subject;
    public String statusText;
    public String amountText;
    public long sendTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeParcelable(this.totalAmount, flags);
        dest.writeParcelable(this.singleAmount, flags);
        // The two counters travel as raw ints right after the two nested amounts, with count
        // first.
        dest.writeInt(this.count);
        dest.writeInt(this.receivedCount);
        // Status is encoded as its ordinal, or -1 when null; for example, FINISHED becomes 3.
        // Reordering TipsStatus would change what a parcel written earlier decodes to.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.subject);
        dest.writeString(this.statusText);
        dest.writeString(this.amountText);
        dest.writeLong(this.sendTime);
    }

    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        this.totalAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.singleAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.count = source.readInt();
        this.receivedCount = source.readInt();
        int tmpStatus = source.readInt();
        // Any value other than -1 is used directly as an index into TipsStatus.values(), so it
        // must be one the writer produced.
        this.status = tmpStatus == -1 ? null : com.evdatro.android.hundun.dto.tipscashgift.TipsStatus.values()[tmpStatus];
        this.subject = source.readString();
        this.statusText = source.readString();
        this.amountText = source.readString();
        this.sendTime = source.readLong();
    }

    public SendHistoryInfo() {
    }

    protected SendHistoryInfo(Parcel in) {
        this.orderNo = in.readString();
        this.totalAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.singleAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.count = in.readInt();
        this.receivedCount = in.readInt();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : com.evdatro.android.hundun.dto.tipscashgift.TipsStatus.values()[tmpStatus];
        this.subject = in.readString();
        this.statusText = in.readString();
        this.amountText = in.readString();
        this.sendTime = in.readLong();
    }

    public static final Parcelable.Creator<SendHistoryInfo> CREATOR = new Parcelable.Creator<SendHistoryInfo>() {
        @Override
        public SendHistoryInfo createFromParcel(Parcel source) {
            return new SendHistoryInfo(source);
        }

        @Override
        public SendHistoryInfo[] newArray(int size) {
            return new SendHistoryInfo[size];
        }
    };
}
