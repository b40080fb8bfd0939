/*
 * Holds one cover choice (coverId, thumbnail, tipsReceiveBG, subject) and flattens it to an
 * Android Parcel as four strings. writeToParcel, the Parcel constructor and readFromParcel all
 * handle the fields in one shared order. CREATOR lets TipsReceiveDetail, TipsReceiveResponse and
 * TipsSendInitResponse rebuild nested covers.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverObj implements Parcelable {
    public String coverId;
    public String thumbnail;
    public String tipsReceiveBG;
    public String subject;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire order; both readers below must match it or each string
        // lands in the wrong field.
        dest.writeString(this.coverId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.tipsReceiveBG);
        dest.writeString(this.subject);
    }

    public void readFromParcel(Parcel source) {
        this.coverId = source.readString();
        this.thumbnail = source.readString();
        this.tipsReceiveBG = source.readString();
        this.subject = source.readString();
    }

    public CoverObj() {
    }

    protected CoverObj(Parcel in) {
        this.coverId = in.readString();
        this.thumbnail = in.readString();
        this.tipsReceiveBG = in.readString();
        this.subject = in.readString();
    }

    public static final Parcelable.Creator<CoverObj> CREATOR = new Parcelable.Creator<CoverObj>() {
        @Override
        public CoverObj createFromParcel(Parcel source) {
            return new CoverObj(source);
        }

        @Override
        public CoverObj[] newArray(int size) {
            return new CoverObj[size];
        }
    };
}
