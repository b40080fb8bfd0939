/*
 * Holds three public strings, code, ticket and token, and passes them through a Parcel in that
 * fixed order.
 */
package com.evdatro.android.profile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsVerifyRequest implements Parcelable {
    public String code;
    public String ticket;
    public String token;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores no field names, so the constructor below must read code, ticket and
        // token in exactly this order.
        dest.writeString(this.code);
        dest.writeString(this.ticket);
        dest.writeString(this.token);
    }

    public SmsVerifyRequest() {
    }

    protected SmsVerifyRequest(Parcel in) {
        this.code = in.readString();
        this.ticket = in.readString();
        this.token = in.readString();
    }

    /**
     * Parcelable requires this CREATOR so Android can rebuild single instances and arrays of this
     * type.
     */
    public static final Parcelable.Creator<SmsVerifyRequest> CREATOR = new Parcelable.Creator<SmsVerifyRequest>() {
        @Override
        public SmsVerifyRequest createFromParcel(Parcel source) {
            return new SmsVerifyRequest(source);
        }

        @Override
        public SmsVerifyRequest[] newArray(int size) {
            return new SmsVerifyRequest[size];
        }
    };
}
