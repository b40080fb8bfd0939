/*
 * Holds four public strings, fullName, eid, ticket and token, and passes them through a Parcel so
 * an instance can be handed between Android components.
 */
package com.evdatro.android.profile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyIdnRequest implements Parcelable {
    public String fullName;
    public String eid;
    public String ticket;
    public String token;

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are stored by position, not by name, so this order and the read order in the
        // Parcel constructor must stay identical. A mismatch swaps values silently instead of
        // failing.
        dest.writeString(this.fullName);
        dest.writeString(this.eid);
        dest.writeString(this.ticket);
        dest.writeString(this.token);
    }

    public VerifyIdnRequest() {
    }

    protected VerifyIdnRequest(Parcel in) {
        this.fullName = in.readString();
        this.eid = in.readString();
        this.ticket = in.readString();
        this.token = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild the object, or an array of it, from a Parcel.
     */
    public static final Parcelable.Creator<VerifyIdnRequest> CREATOR = new Parcelable.Creator<VerifyIdnRequest>() {
        @Override
        public VerifyIdnRequest createFromParcel(Parcel source) {
            return new VerifyIdnRequest(source);
        }

        @Override
        public VerifyIdnRequest[] newArray(int size) {
            return new VerifyIdnRequest[size];
        }
    };
}
