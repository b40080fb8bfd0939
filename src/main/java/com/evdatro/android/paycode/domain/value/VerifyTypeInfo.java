/*
 * Holds a verification type name and whether that check is required, and moves both through an
 * Android Parcel.
 */
package com.evdatro.android.paycode.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyTypeInfo implements Parcelable {
    public String name;
    public boolean mustVerify;

    public VerifyTypeInfo(String name, boolean mustVerify) {
        this.name = name;
        this.mustVerify = mustVerify;
    }

    protected VerifyTypeInfo(Parcel in) {
        name = in.readString();
        // The flag travels as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        mustVerify = in.readByte() != 0;
    }

    public static final Creator<VerifyTypeInfo> CREATOR = new Creator<VerifyTypeInfo>() {
        @Override
        public VerifyTypeInfo createFromParcel(Parcel in) {
            return new VerifyTypeInfo(in);
        }

        @Override
        public VerifyTypeInfo[] newArray(int size) {
            return new VerifyTypeInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must match the constructor's read order: name first, then the flag byte.
        dest.writeString(name);
        dest.writeByte((byte) (mustVerify ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
