/*
 * Holds four public strings, type, phoneNo, ticket and token, and copies them through a Parcel so
 * one instance can be handed between Android components.
 */
package com.evdatro.android.profile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsRequest implements Parcelable {
    public String type;
    public String phoneNo;
    public String ticket;
    public String token;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the contract with the Parcel constructor. Adding or reordering
        // a field means changing both places together.
        dest.writeString(this.type);
        dest.writeString(this.phoneNo);
        dest.writeString(this.ticket);
        dest.writeString(this.token);
    }

    public SmsRequest() {
    }

    /**
     * Reads the strings back in write order. A null written for any field comes back as null.
     */
    protected SmsRequest(Parcel in) {
        this.type = in.readString();
        this.phoneNo = in.readString();
        this.ticket = in.readString();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<SmsRequest> CREATOR = new Parcelable.Creator<SmsRequest>() {
        @Override
        public SmsRequest createFromParcel(Parcel source) {
            return new SmsRequest(source);
        }

        @Override
        public SmsRequest[] newArray(int size) {
            return new SmsRequest[size];
        }
    };
}
