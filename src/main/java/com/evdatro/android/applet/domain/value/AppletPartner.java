/*
 * Describes a mini app's partner as a level string plus optional OAuth details, forming the middle
 * link of the AppletDetail to AppletPartner to AppletOAuthInfo parcel chain.
 */
package com.evdatro.android.applet.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class AppletPartner implements Parcelable {

    /**
     * PartnerLevel's strings are inner and 3rd, but this field accepts any string.
     */
    public String level;
    public AppletOAuthInfo oauth;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.level);
        dest.writeParcelable(this.oauth, flags);
    }

    public void readFromParcel(Parcel source) {
        this.level = source.readString();
        // Reads oauth with its own class loader, matching the writeParcelable call in
        // writeToParcel.
        this.oauth = source.readParcelable(AppletOAuthInfo.class.getClassLoader());
    }

    public AppletPartner() {
    }

    protected AppletPartner(Parcel in) {
        this.level = in.readString();
        this.oauth = in.readParcelable(AppletOAuthInfo.class.getClassLoader());
    }

    public static final Creator<AppletPartner> CREATOR = new Creator<AppletPartner>() {
        @Override
        public AppletPartner createFromParcel(Parcel source) {
            return new AppletPartner(source);
        }

        @Override
        public AppletPartner[] newArray(int size) {
            return new AppletPartner[size];
        }
    };
}
