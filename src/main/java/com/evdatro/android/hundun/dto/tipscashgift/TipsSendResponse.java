/*
 * Carries the orderNo and payToken of a send as two strings and moves them through a Parcel, with
 * orderNo written and read first.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsSendResponse implements Parcelable {
    public String orderNo;
    public String payToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        // Swapping these two writes without swapping the reads would put the token into orderNo
        // and the order number into payToken.
        dest.writeString(this.payToken);
    }

    /**
     * This fills an existing instance, while CREATOR builds a new one; both read the same two
     * strings in the same order.
     */
    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        this.payToken = source.readString();
    }

    public TipsSendResponse() {
    }

    protected TipsSendResponse(Parcel in) {
        this.orderNo = in.readString();
        this.payToken = in.readString();
    }

    public static final Parcelable.Creator<TipsSendResponse> CREATOR = new Parcelable.Creator<TipsSendResponse>() {
        @Override
        public TipsSendResponse createFromParcel(Parcel source) {
            return new TipsSendResponse(source);
        }

        @Override
        public TipsSendResponse[] newArray(int size) {
            return new TipsSendResponse[size];
        }
    };
}
