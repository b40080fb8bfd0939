/*
 * Parcelable that carries a single status string. The Parcel constructor and readFromParcel read
 * it back exactly as writeToParcel wrote it, and CREATOR lets Android rebuild the object from a
 * Parcel.
 */
package com.evdatro.android.crypto.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolInfo implements Parcelable {
    public String status;
    @Override
    public int describeContents() {
        return  0 ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null status is written and read back as null.
        dest.writeString(this.status);
    }

    public void readFromParcel(Parcel source) {
        this.status = source.readString();
    }

    public ProtocolInfo() {
    }

    protected ProtocolInfo(Parcel in) {
        this.status = in.readString();
    }
    public static final Parcelable.Creator<ProtocolInfo> CREATOR = new Parcelable.Creator<ProtocolInfo>() {
        @Override
        public ProtocolInfo createFromParcel(Parcel source) {
            return new ProtocolInfo(source);
        }

        @Override
        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };
}
