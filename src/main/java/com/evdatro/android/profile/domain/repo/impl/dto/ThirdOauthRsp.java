/*
 * Parcelable holder for a partner mark, a mid and a hasBound flag that is kept as a String.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdOauthRsp implements Parcelable {

    public String partnerMark;
    public String mid;
    public String hasBound;

    /**
     * The read order must match writeToParcel: partnerMark, mid, then hasBound.
     */
    protected ThirdOauthRsp(Parcel in) {
        partnerMark = in.readString();
        mid = in.readString();
        hasBound = in.readString();
    }

    /**
     * Required by Parcelable; Android calls it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ThirdOauthRsp> CREATOR = new Creator<ThirdOauthRsp>() {
        @Override
        public ThirdOauthRsp createFromParcel(Parcel in) {
            return new ThirdOauthRsp(in);
        }

        @Override
        public ThirdOauthRsp[] newArray(int size) {
            return new ThirdOauthRsp[size];
        }
    };

    public ThirdOauthRsp() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnerMark);
        dest.writeString(mid);
        dest.writeString(hasBound);
    }
}
