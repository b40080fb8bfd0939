/*
 * Parcelable record holding a mobile, platformId and nickName. The three strings are written in
 * that order and read back in the same order by both readFromParcel and the Parcel constructor.
 */
package com.evdatro.android.hundun.dto.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferPersonInfo implements Parcelable {
    public String mobile;
    public String platformId;
    public String nickName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout; both readers depend on it matching exactly.
        dest.writeString(this.mobile);
        dest.writeString(this.platformId);
        dest.writeString(this.nickName);
    }

    public void readFromParcel(Parcel source) {
        // Overwrites the fields of an existing instance from the parcel's current read position.
        this.mobile = source.readString();
        this.platformId = source.readString();
        this.nickName = source.readString();
    }

    public TransferPersonInfo() {
    }

    protected TransferPersonInfo(Parcel in) {
        this.mobile = in.readString();
        this.platformId = in.readString();
        this.nickName = in.readString();
    }

    public static final Parcelable.Creator<TransferPersonInfo> CREATOR = new Parcelable.Creator<TransferPersonInfo>() {
        @Override
        public TransferPersonInfo createFromParcel(Parcel source) {
            return new TransferPersonInfo(source);
        }

        @Override
        public TransferPersonInfo[] newArray(int size) {
            return new TransferPersonInfo[size];
        }
    };
}
