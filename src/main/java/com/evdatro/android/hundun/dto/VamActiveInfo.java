/*
 * Parcelable pair of a needName flag and a state string. The flag goes first as a single byte, 1
 * or 0, and the state string follows. The Parcel constructor and readFromParcel both read in that
 * order.
 */
package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class VamActiveInfo implements Parcelable {
    //是否需要名字
    public boolean needName;
    public String state;

    public VamActiveInfo() {
    }

    protected VamActiveInfo(Parcel in) {
        // Any nonzero byte reads as true; the order must match writeToParcel, with the byte before
        // the string.
        needName = in.readByte() != 0;
        state = in.readString();
    }

    public static final Creator<VamActiveInfo> CREATOR = new Creator<VamActiveInfo>() {
        @Override
        public VamActiveInfo createFromParcel(Parcel in) {
            return new VamActiveInfo(in);
        }

        @Override
        public VamActiveInfo[] newArray(int size) {
            return new VamActiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.needName ? (byte) 1 : (byte) 0);
        dest.writeString(this.state);
    }

    /**
     * Refills an existing instance with the same byte-then-string layout as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.needName = source.readByte() != 0;
        this.state = source.readString();
    }
}
