/*
 * Parcelable value carrying an access token, a request id and a client id. writeToParcel,
 * readFromParcel and the Parcel constructor all handle the three strings in the same fixed order.
 * A new field needs the same position in all three places, or later fields are misread.
 */
package com.evdatro.android.module.oauth.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class UAEPassAccessData implements Parcelable {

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

    public void readFromParcel(Parcel source) {
        this.accessToken = source.readString();
        this.requestId = source.readString();
        this.clientId = source.readString();
    }

    public UAEPassAccessData() {
    }

    protected UAEPassAccessData(Parcel in) {
        this.accessToken = in.readString();
        this.requestId = in.readString();
        this.clientId = in.readString();
    }

    /**
     * Lets Android rebuild the object from a parcel, for example when it is passed inside an
     * Intent or Bundle.
     */
    public static final Parcelable.Creator<UAEPassAccessData> CREATOR = new Parcelable.Creator<UAEPassAccessData>() {
        @Override
        public UAEPassAccessData createFromParcel(Parcel source) {
            return new UAEPassAccessData(source);
        }

        @Override
        public UAEPassAccessData[] newArray(int size) {
            return new UAEPassAccessData[size];
        }
    };
}
