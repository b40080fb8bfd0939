/*
 * A bound OAuth partner entry, as listed in OauthItemListRsp, made Parcelable so it can be passed
 * between Android components.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthItem implements Parcelable {
    public String partnerMark;
    public String partnerName;
    public String partnerUid;
    public String partnerEmail;
    public String logoUrl;

    /**
     * Reads the fields in the same order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    protected OauthItem(Parcel in) {
        partnerMark = in.readString();
        partnerName = in.readString();
        partnerUid = in.readString();
        partnerEmail = in.readString();
        logoUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<OauthItem> CREATOR = new Creator<OauthItem>() {
        @Override
        public OauthItem createFromParcel(Parcel in) {
            return new OauthItem(in);
        }

        @Override
        public OauthItem[] newArray(int size) {
            return new OauthItem[size];
        }
    };

    public OauthItem() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnerMark);
        dest.writeString(partnerName);
        dest.writeString(partnerUid);
        dest.writeString(partnerEmail);
        dest.writeString(logoUrl);
    }
}
