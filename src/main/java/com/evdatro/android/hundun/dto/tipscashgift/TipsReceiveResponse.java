/*
 * Carries a receive response (orderNo, result and message strings, a nested CoverObj, subject and
 * receiveAmount) and flattens it to a Parcel. The writer and the two readers share one six-field
 * order. CoverObj and HundunAmount are nested with their class names and rebuilt with their own
 * class loaders.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class TipsReceiveResponse implements Parcelable {
    public String orderNo;
    /**
     * result and message are free strings; nothing here maps them to TipsStatus.
     */
    public String result;
    public String message;
    public CoverObj cover;
    public String subject;
    public HundunAmount receiveAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.result);
        dest.writeString(this.message);
        // cover is written between message and subject. Moving it on one side only would make the
        // reader parse the cover's bytes as a string.
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.subject);
        dest.writeParcelable(this.receiveAmount, flags);
    }

    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        this.result = source.readString();
        this.message = source.readString();
        this.cover = source.readParcelable(CoverObj.class.getClassLoader());
        this.subject = source.readString();
        this.receiveAmount = source.readParcelable(HundunAmount.class.getClassLoader());
    }

    public TipsReceiveResponse() {
    }

    protected TipsReceiveResponse(Parcel in) {
        this.orderNo = in.readString();
        this.result = in.readString();
        this.message = in.readString();
        this.cover = in.readParcelable(CoverObj.class.getClassLoader());
        this.subject = in.readString();
        this.receiveAmount = in.readParcelable(HundunAmount.class.getClassLoader());
    }

    public static final Parcelable.Creator<TipsReceiveResponse> CREATOR = new Parcelable.Creator<TipsReceiveResponse>() {
        @Override
        public TipsReceiveResponse createFromParcel(Parcel source) {
            return new TipsReceiveResponse(source);
        }

        @Override
        public TipsReceiveResponse[] newArray(int size) {
            return new TipsReceiveResponse[size];
        }
    };
}
