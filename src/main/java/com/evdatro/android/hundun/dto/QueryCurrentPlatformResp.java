/*
 * Android Parcelable result holding a registration flag and a uid string. It can only be built
 * from a Parcel, through the protected constructor that CREATOR calls.
 */
package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryCurrentPlatformResp implements Parcelable {
    public boolean isRegistered;
    public String uid;

    protected QueryCurrentPlatformResp(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        isRegistered = in.readByte() != 0;
        uid = in.readString();
    }

    public static final Creator<QueryCurrentPlatformResp> CREATOR = new Creator<QueryCurrentPlatformResp>() {
        @Override
        public QueryCurrentPlatformResp createFromParcel(Parcel in) {
            return new QueryCurrentPlatformResp(in);
        }

        @Override
        public QueryCurrentPlatformResp[] newArray(int size) {
            return new QueryCurrentPlatformResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte because it is written with writeByte; the constructor
        // must read this byte before the uid string.
        dest.writeByte((byte) (isRegistered ? 1 : 0));
        dest.writeString(uid);
    }
}
