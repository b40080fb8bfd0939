/*
 * Parcelable holder for three strings: accessToken, requestId and clientId. writeToParcel writes
 * them in that order, and readFromParcel and the Parcel constructor reached through CREATOR both
 * read them back in the same order.
 */
package com.evdatro.android.hundun.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

public class UaePassAccessData implements Parcelable {


    public String accessToken;
    public String requestId;
    public String clientId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeString(this.requestId);
        dest.writeString(this.clientId);
    }

    /**
     * Overwrites the three fields of this instance in place. The parcel must be positioned at data
     * written by writeToParcel, or the values land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.accessToken = source.readString();
        this.requestId = source.readString();
        this.clientId = source.readString();
    }

    public UaePassAccessData() {
    }

    protected UaePassAccessData(Parcel in) {
        this.accessToken = in.readString();
        this.requestId = in.readString();
        this.clientId = in.readString();
    }

    public static final Parcelable.Creator<UaePassAccessData> CREATOR = new Parcelable.Creator<UaePassAccessData>() {
        @Override
        public UaePassAccessData createFromParcel(Parcel source) {
            return new UaePassAccessData(source);
        }

        @Override
        public UaePassAccessData[] newArray(int size) {
            return new UaePassAccessData[size];
        }
    };
}
