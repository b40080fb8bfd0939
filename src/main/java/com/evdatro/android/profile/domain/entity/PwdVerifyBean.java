/*
 * Carries a ticket string and a result flag through a Parcel, writing the string first and then
 * the flag as a single byte.
 */
package com.evdatro.android.profile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PwdVerifyBean implements Parcelable {
    public String ticket;
    public boolean result;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ticket may be null. Parcel.writeString records the null and readString gives null back.
        dest.writeString(this.ticket);
        dest.writeByte(this.result ? (byte) 1 : (byte) 0);
    }

    public PwdVerifyBean() {
    }

    /**
     * Reads in write order, ticket first and then the byte, where nonzero means true.
     */
    protected PwdVerifyBean(Parcel in) {
        this.ticket = in.readString();
        this.result = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PwdVerifyBean> CREATOR = new Parcelable.Creator<PwdVerifyBean>() {
        @Override
        public PwdVerifyBean createFromParcel(Parcel source) {
            return new PwdVerifyBean(source);
        }

        @Override
        public PwdVerifyBean[] newArray(int size) {
            return new PwdVerifyBean[size];
        }
    };
}
