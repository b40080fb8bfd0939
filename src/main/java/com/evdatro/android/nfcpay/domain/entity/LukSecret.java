/*
 * Parcelable wrapper around one LUK secret string: writeToParcel writes it, and the Parcel
 * constructor and readFromParcel read it back. There is no no-argument constructor, so instances
 * come from the string constructor or CREATOR.
 */
package com.evdatro.android.nfcpay.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LukSecret implements Parcelable {
    public String lukSecret;

    public LukSecret(String lukSecret) {
        this.lukSecret = lukSecret;
    }


    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lukSecret);
    }

    public void readFromParcel(Parcel source) {
        this.lukSecret = source.readString();
    }


    protected LukSecret(Parcel in) {
        this.lukSecret = in.readString();
    }

    public static final Parcelable.Creator<LukSecret> CREATOR = new Parcelable.Creator<LukSecret>() {
        @Override
        public LukSecret createFromParcel(Parcel source) {
            return new LukSecret(source);
        }

        @Override
        public LukSecret[] newArray(int size) {
            return new LukSecret[size];
        }
    };
}
