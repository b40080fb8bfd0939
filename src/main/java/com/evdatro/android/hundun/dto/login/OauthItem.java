/*
 * Parcelable holder for five strings: partner mark, name, uid, email and logo URL. The Parcel
 * constructor used by CREATOR reads the fields back in the order writeToParcel writes them.
 */
package com.evdatro.android.hundun.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthItem implements Parcelable {

    public String partnerMark;
    public String partnerName;
    public String partnerUid;
    public String partnerEmail;
    public String logoUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partnerMark);
        dest.writeString(this.partnerName);
        dest.writeString(this.partnerUid);
        dest.writeString(this.partnerEmail);
        dest.writeString(this.logoUrl);
    }

    public OauthItem() {
    }

    /**
     * Reads the five strings in exactly the write order. Swapping a pair in either method would
     * silently exchange those two field values.
     */
    protected OauthItem(Parcel in) {
        this.partnerMark = in.readString();
        this.partnerName = in.readString();
        this.partnerUid = in.readString();
        this.partnerEmail = in.readString();
        this.logoUrl = in.readString();
    }

    public static final Parcelable.Creator<OauthItem> CREATOR = new Parcelable.Creator<OauthItem>() {
        @Override
        public OauthItem createFromParcel(Parcel source) {
            return new OauthItem(source);
        }

        @Override
        public OauthItem[] newArray(int size) {
            return new OauthItem[size];
        }
    };
}
