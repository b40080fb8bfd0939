/*
 * Carries a client id and return URL for a mini app's OAuth setup; it is nested inside
 * AppletPartner and parcelled as part of it.
 */
package com.evdatro.android.applet.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class AppletOAuthInfo implements Parcelable {

    public String clientId;
    public String returnUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clientId);
        dest.writeString(this.returnUrl);
    }

    public void readFromParcel(Parcel source) {
        this.clientId = source.readString();
        this.returnUrl = source.readString();
    }

    public AppletOAuthInfo() {
    }

    protected AppletOAuthInfo(Parcel in) {
        this.clientId = in.readString();
        this.returnUrl = in.readString();
    }

    public static final Creator<AppletOAuthInfo> CREATOR = new Creator<AppletOAuthInfo>() {
        @Override
        public AppletOAuthInfo createFromParcel(Parcel source) {
            return new AppletOAuthInfo(source);
        }

        @Override
        public AppletOAuthInfo[] newArray(int size) {
            return new AppletOAuthInfo[size];
        }
    };
}
