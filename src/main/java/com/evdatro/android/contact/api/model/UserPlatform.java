/*
 * Describes a partner platform a contact is linked to: name, icon URL, partner id, a deprecated
 * platform id and a nickname, all strings. It travels through Parcels and Java serialization, and
 * the writer, readFromParcel and the Parcel constructor share one field order.
 */
package com.evdatro.android.contact.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserPlatform implements Parcelable, Serializable {

    public String name;

    public String iconUrl;

    public String partnerId;

    @Deprecated
    public String platformId;

    public String nickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.partnerId);
        // The deprecated platformId is still written in its slot so that later fields stay at the
        // positions the readers expect.
        dest.writeString(this.platformId);
        dest.writeString(this.nickname);
    }

    /**
     * Refills this instance in the exact order writeToParcel uses. Null strings round-trip as
     * null.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.iconUrl = source.readString();
        this.partnerId = source.readString();
        this.platformId = source.readString();
        this.nickname = source.readString();
    }

    public UserPlatform() {
    }

    protected UserPlatform(Parcel in) {
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.partnerId = in.readString();
        this.platformId = in.readString();
        this.nickname = in.readString();
    }

    /**
     * The creator is required by Parcelable and is used by ContactsItem when it reads partnerInfo.
     */
    public static final Parcelable.Creator<UserPlatform> CREATOR = new Parcelable.Creator<UserPlatform>() {
        @Override
        public UserPlatform createFromParcel(Parcel source) {
            return new UserPlatform(source);
        }

        @Override
        public UserPlatform[] newArray(int size) {
            return new UserPlatform[size];
        }
    };
}
