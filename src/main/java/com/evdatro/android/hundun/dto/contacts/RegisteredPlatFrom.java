/*
 * Parcelable record of a registered platform's name, icon URL, partnerId and nickname.
 * writeToParcel writes the four strings in order, and readFromParcel and the Parcel constructor
 * read them back in that same order; RegisteredPlatFroms uses CREATOR to rebuild lists of these.
 */
package com.evdatro.android.hundun.dto.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisteredPlatFrom implements Parcelable {
    public String name;
    public String iconUrl;
    public String partnerId;
    public String nickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the Parcel format; any change must be copied to both readers, or
        // later fields pick up their neighbours' values.
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.partnerId);
        dest.writeString(this.nickname);
    }

    public void readFromParcel(Parcel source) {
        // Refills an existing instance in place rather than creating a new one.
        this.name = source.readString();
        this.iconUrl = source.readString();
        this.partnerId = source.readString();
        this.nickname = source.readString();
    }

    public RegisteredPlatFrom() {
    }

    protected RegisteredPlatFrom(Parcel in) {
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.partnerId = in.readString();
        this.nickname = in.readString();
    }

    public static final Parcelable.Creator<RegisteredPlatFrom> CREATOR = new Parcelable.Creator<RegisteredPlatFrom>() {
        @Override
        public RegisteredPlatFrom createFromParcel(Parcel source) {
            return new RegisteredPlatFrom(source);
        }

        @Override
        public RegisteredPlatFrom[] newArray(int size) {
            return new RegisteredPlatFrom[size];
        }
    };
}
