/*
 * Parcelable request that combines mobile, code, token and ticket strings with a nested
 * OauthResult. writeToParcel embeds the OauthResult through writeParcelable. readFromParcel and
 * the Parcel constructor behind CREATOR both read the four strings first and then the nested
 * object.
 */
package com.evdatro.android.hundun.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthRegisterReq implements Parcelable {

    public String mobile;
    public String code;
    public String token;
    public String ticket;

    public OauthResult oauthResult;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mobile, code, token, ticket and oauthResult go into the parcel, in this order.
        dest.writeString(this.mobile);
        dest.writeString(this.code);
        dest.writeString(this.token);
        dest.writeString(this.ticket);
        // writeParcelable records the object's class name before its contents. A null oauthResult
        // is written as null and read back as null.
        dest.writeParcelable(this.oauthResult, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mobile = source.readString();
        this.code = source.readString();
        this.token = source.readString();
        this.ticket = source.readString();
        this.oauthResult = source.readParcelable(OauthResult.class.getClassLoader());
    }

    public OauthRegisterReq() {
    }

    protected OauthRegisterReq(Parcel in) {
        this.mobile = in.readString();
        this.code = in.readString();
        this.token = in.readString();
        this.ticket = in.readString();
        // OauthResult's class loader is passed so that the recorded class can be found and its
        // CREATOR used to rebuild the nested object.
        this.oauthResult = in.readParcelable(OauthResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<OauthRegisterReq> CREATOR = new Parcelable.Creator<OauthRegisterReq>() {
        @Override
        public OauthRegisterReq createFromParcel(Parcel source) {
            return new OauthRegisterReq(source);
        }

        @Override
        public OauthRegisterReq[] newArray(int size) {
            return new OauthRegisterReq[size];
        }
    };
}
