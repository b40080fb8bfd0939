/*
 * Parcelable value holding what a third-party sign-in returns: provider, scope, authorization
 * code, several tokens, a raw JSON parameter string and an origin tag. writeToParcel,
 * readFromParcel and the Parcel constructor all handle the nine strings in one fixed order. A
 * field added to one of them must go in the same position in the other two, or every later field
 * is read into the wrong slot.
 */
package com.evdatro.android.module.oauth.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthResult implements Parcelable {

    public String provider;
    public String scope;
    public String code;
    public String accessToken;
    public String refreshToken;
    public String idToken;
    public String authToken;

    public String paramJson;

    public String origin;


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider);
        dest.writeString(this.scope);
        dest.writeString(this.code);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeString(this.idToken);
        dest.writeString(this.authToken);
        dest.writeString(this.paramJson);
        dest.writeString(this.origin);
    }

    /**
     * Refills an existing instance in the same order writeToParcel uses; it mirrors the Parcel
     * constructor, so both must change together.
     */
    public void readFromParcel(Parcel source) {
        this.provider = source.readString();
        this.scope = source.readString();
        this.code = source.readString();
        this.accessToken = source.readString();
        this.refreshToken = source.readString();
        this.idToken = source.readString();
        this.authToken = source.readString();
        this.paramJson = source.readString();
        this.origin = source.readString();
    }

    public OauthResult() {
    }

    /**
     * Used by CREATOR; null strings survive the round trip because writeString and readString keep
     * null.
     */
    protected OauthResult(Parcel in) {
        this.provider = in.readString();
        this.scope = in.readString();
        this.code = in.readString();
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.idToken = in.readString();
        this.authToken = in.readString();
        this.paramJson = in.readString();
        this.origin = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<OauthResult> CREATOR = new Parcelable.Creator<OauthResult>() {
        @Override
        public OauthResult createFromParcel(Parcel source) {
            return new OauthResult(source);
        }

        @Override
        public OauthResult[] newArray(int size) {
            return new OauthResult[size];
        }
    };
}
