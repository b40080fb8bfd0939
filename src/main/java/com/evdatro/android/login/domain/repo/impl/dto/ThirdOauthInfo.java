package com.evdatro.android.login.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries these eight strings across a Parcel. Any of them may be null, since writeString and
 * readString handle null.
 */
public class ThirdOauthInfo implements Parcelable {
    public String provider;
    public String scope;
    public String code;
    public String accessToken;
    public String refreshToken;
    public String idToken;
    public String authToken;
    public String paramJson;

    public ThirdOauthInfo() {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly. Adding or
        // reordering a field means changing both.
        dest.writeString(this.provider);
        dest.writeString(this.scope);
        dest.writeString(this.code);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeString(this.idToken);
        dest.writeString(this.authToken);
        dest.writeString(this.paramJson);
    }

    protected ThirdOauthInfo(Parcel in) {
        this.provider = in.readString();
        this.scope = in.readString();
        this.code = in.readString();
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.idToken = in.readString();
        this.authToken = in.readString();
        this.paramJson = in.readString();
    }

    public static final Creator<ThirdOauthInfo> CREATOR = new Creator<ThirdOauthInfo>() {
        @Override
        public ThirdOauthInfo createFromParcel(Parcel source) {
            return new ThirdOauthInfo(source);
        }

        @Override
        public ThirdOauthInfo[] newArray(int size) {
            return new ThirdOauthInfo[size];
        }
    };
}
