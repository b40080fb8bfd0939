/*
 * Parcelable response that holds a list of partner entries plus a request id. Each list element is
 * written and read through AuthClientInfo's own parcel methods and CREATOR.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthClientRsp implements Parcelable {
    public List<AuthClientInfo> authClientInfos;
    public String requestId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list length, then each element via AuthClientInfo.writeToParcel; a null list
        // is written as a marker that reads back as null.
        dest.writeTypedList(this.authClientInfos);
        dest.writeString(this.requestId);
    }

    public AuthClientRsp() {
    }

    /**
     * Must read the list before requestId, in the same order writeToParcel writes them.
     */
    protected AuthClientRsp(Parcel in) {
        this.authClientInfos = in.createTypedArrayList(AuthClientInfo.CREATOR);
        this.requestId = in.readString();
    }

    public static final Parcelable.Creator<AuthClientRsp> CREATOR = new Parcelable.Creator<AuthClientRsp>() {
        @Override
        public AuthClientRsp createFromParcel(Parcel source) {
            return new AuthClientRsp(source);
        }

        @Override
        public AuthClientRsp[] newArray(int size) {
            return new AuthClientRsp[size];
        }
    };
}
