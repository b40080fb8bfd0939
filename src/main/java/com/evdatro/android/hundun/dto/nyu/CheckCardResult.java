/*
 * Parcelable result of a card check, holding an availability flag and a bound card id. The boolean
 * is stored as one byte. The Parcel constructor and readFromParcel both read the byte and then the
 * string, matching the order writeToParcel uses.
 */
package com.evdatro.android.hundun.dto.nyu;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckCardResult implements Parcelable {

    public boolean bindFlag;    //卡号可用性
    public String cardId;       //绑卡ID

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is encoded as a byte: 1 for true, 0 for false.
        dest.writeByte(this.bindFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardId);
    }

    public void readFromParcel(Parcel source) {
        // Any nonzero byte reads back as true, so a written 1 becomes true and a 0 becomes false.
        this.bindFlag = source.readByte() != 0;
        this.cardId = source.readString();
    }

    public CheckCardResult() {
    }

    protected CheckCardResult(Parcel in) {
        this.bindFlag = in.readByte() != 0;
        this.cardId = in.readString();
    }

    public static final Parcelable.Creator<CheckCardResult> CREATOR = new Parcelable.Creator<CheckCardResult>() {
        @Override
        public CheckCardResult createFromParcel(Parcel source) {
            return new CheckCardResult(source);
        }

        @Override
        public CheckCardResult[] newArray(int size) {
            return new CheckCardResult[size];
        }
    };
}
