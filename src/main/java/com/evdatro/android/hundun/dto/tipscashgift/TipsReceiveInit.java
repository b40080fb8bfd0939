/*
 * Holds an order's orderNo, status, subject, a cover value and avgReceiveAmount, and moves them
 * through a Parcel. The writer uses a fixed five-step order, and the constructor and
 * readFromParcel repeat it.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class TipsReceiveInit implements Parcelable {
    public String orderNo;
    public TipsStatus status;
    public String subject;
    /**
     * Unlike in TipsReceiveDetail and TipsReceiveResponse, cover here is a plain String, so it is
     * written with writeString rather than as a nested CoverObj.
     */
    public String cover;
    public HundunAmount avgReceiveAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        // A null status becomes -1 and any other status becomes its ordinal; for example, WAIT_PAY
        // is 0, so -1 cannot clash with a real constant.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.subject);
        dest.writeString(this.cover);
        dest.writeParcelable(this.avgReceiveAmount, flags);
    }

    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        int tmpStatus = source.readInt();
        // The index into TipsStatus.values() assumes the same enum declaration order on both sides
        // of the parcel.
        this.status = tmpStatus == -1 ? null : TipsStatus.values()[tmpStatus];
        this.subject = source.readString();
        this.cover = source.readString();
        this.avgReceiveAmount = source.readParcelable(HundunAmount.class.getClassLoader());
    }

    public TipsReceiveInit() {
    }

    protected TipsReceiveInit(Parcel in) {
        this.orderNo = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : TipsStatus.values()[tmpStatus];
        this.subject = in.readString();
        this.cover = in.readString();
        this.avgReceiveAmount = in.readParcelable(HundunAmount.class.getClassLoader());
    }

    public static final Parcelable.Creator<TipsReceiveInit> CREATOR = new Parcelable.Creator<TipsReceiveInit>() {
        @Override
        public TipsReceiveInit createFromParcel(Parcel source) {
            return new TipsReceiveInit(source);
        }

        @Override
        public TipsReceiveInit[] newArray(int size) {
            return new TipsReceiveInit[size];
        }
    };
}
