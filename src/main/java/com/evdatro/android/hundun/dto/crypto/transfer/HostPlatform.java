/*
 * Holds four strings and lets them travel through an Android Parcel. TransferPrepareResult writes
 * lists of these with writeTypedList and rebuilds them through CREATOR, which calls the protected
 * constructor.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class HostPlatform implements Parcelable {

    public String name;

    public String iconUrl;

    public String platformId;

    public String nickName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: name, iconUrl, platformId, nickName. Both readers
        // must follow it, since swapping two lines would swap the values with no error.
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.platformId);
        dest.writeString(this.nickName);
    }

    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.iconUrl = source.readString();
        this.platformId = source.readString();
        this.nickName = source.readString();
    }

    public HostPlatform() {
    }

    protected HostPlatform(Parcel in) {
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.platformId = in.readString();
        this.nickName = in.readString();
    }

    public static final Parcelable.Creator<HostPlatform> CREATOR = new Parcelable.Creator<HostPlatform>() {
        @Override
        public HostPlatform createFromParcel(Parcel source) {
            return new HostPlatform(source);
        }

        @Override
        public HostPlatform[] newArray(int size) {
            return new HostPlatform[size];
        }
    };
}
