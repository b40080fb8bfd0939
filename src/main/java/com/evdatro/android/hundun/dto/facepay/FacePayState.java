/*
 * Parcelable face-pay state: an open flag, effective and expiry times as longs, and a HundunAmount
 * limit. writeToParcel emits the flag as a byte, then the two longs, then the amount as a nested
 * Parcelable. readFromParcel and the protected constructor read the fields back in that same
 * order. Changing the order in one place without the others misreads every later field.
 */
package com.evdatro.android.hundun.dto.facepay;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class FacePayState implements Parcelable {
    public boolean openFlag;
    public long effectiveTime;
    public long expiredTime;
    public HundunAmount amountLimit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encoded as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeLong(this.effectiveTime);
        dest.writeLong(this.expiredTime);
        dest.writeParcelable(this.amountLimit, flags);
    }

    public void readFromParcel(Parcel source) {
        this.openFlag = source.readByte() != 0;
        this.effectiveTime = source.readLong();
        this.expiredTime = source.readLong();
        // HundunAmount's class loader is passed so the nested Parcelable class can be resolved
        // while unparceling.
        this.amountLimit = source.readParcelable(HundunAmount.class.getClassLoader());
    }

    public FacePayState() {
    }

    protected FacePayState(Parcel in) {
        this.openFlag = in.readByte() != 0;
        this.effectiveTime = in.readLong();
        this.expiredTime = in.readLong();
        this.amountLimit = in.readParcelable(HundunAmount.class.getClassLoader());
    }

    public static final Creator<FacePayState> CREATOR = new Creator<FacePayState>() {
        @Override
        public FacePayState createFromParcel(Parcel source) {
            return new FacePayState(source);
        }

        @Override
        public FacePayState[] newArray(int size) {
            return new FacePayState[size];
        }
    };
}
