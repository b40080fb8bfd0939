/*
 * Collects totalAmount, count, subject and coverId and copies them through a Parcel in that order.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class TipsSendRequest implements Parcelable {
    public HundunAmount totalAmount;
    public int count;
    public String subject;
    /**
     * coverId is a plain string rather than a nested CoverObj, and matches CoverObj.coverId in
     * type.
     */
    public String coverId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // totalAmount goes first as a nested Parcelable, then count as a raw int; both readers
        // must follow this order.
        dest.writeParcelable(this.totalAmount, flags);
        dest.writeInt(this.count);
        dest.writeString(this.subject);
        dest.writeString(this.coverId);
    }

    public void readFromParcel(Parcel source) {
        this.totalAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        // count is read back exactly as written, with no range check, so zero or negative values
        // pass through unchanged.
        this.count = source.readInt();
        this.subject = source.readString();
        this.coverId = source.readString();
    }

    public TipsSendRequest() {
    }

    protected TipsSendRequest(Parcel in) {
        this.totalAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.count = in.readInt();
        this.subject = in.readString();
        this.coverId = in.readString();
    }

    public static final Parcelable.Creator<TipsSendRequest> CREATOR = new Parcelable.Creator<TipsSendRequest>() {
        @Override
        public TipsSendRequest createFromParcel(Parcel source) {
            return new TipsSendRequest(source);
        }

        @Override
        public TipsSendRequest[] newArray(int size) {
            return new TipsSendRequest[size];
        }
    };
}
