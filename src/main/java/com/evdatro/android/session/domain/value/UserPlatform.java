/*
 * Holds one registered platform as four strings and passes through an Android Parcel by writing
 * and reading them in one fixed order: name, iconUrl, platformId, nickname.
 */
package com.evdatro.android.session.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPlatform implements Parcelable {

    public String name;
    public String iconUrl;
    public String platformId;
    public String nickname;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order must match the read order in the Parcel constructor and readFromParcel,
        // or values land in the wrong fields.
        out.writeString(name);
        out.writeString(iconUrl);
        out.writeString(platformId);
        out.writeString(nickname);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<UserPlatform> CREATOR
            = new Parcelable.Creator<UserPlatform>() {

        @Override
        public UserPlatform createFromParcel(Parcel in) {
            return new UserPlatform(in);
        }

        @Override
        public UserPlatform[] newArray(int size) {
            return new UserPlatform[size];
        }
    };

    public void readFromParcel(Parcel in) {
        name = in.readString();
        iconUrl = in.readString();
        platformId = in.readString();
        nickname = in.readString();
    }

    public UserPlatform() {
    }

    protected UserPlatform(Parcel in) {
        name = in.readString();
        iconUrl = in.readString();
        platformId = in.readString();
        nickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
