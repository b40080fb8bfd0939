/*
 * Parcelable response holding partnerMark, mid and bound strings. writeToParcel writes them in
 * that order, and the Parcel constructor used by CREATOR reads them back the same way.
 */
package com.evdatro.android.hundun.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdBindRsp implements Parcelable {

    public String partnerMark;
    public String mid;
    public String bound;

    public ThirdBindRsp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partnerMark);
        dest.writeString(this.mid);
        dest.writeString(this.bound);
    }

    /**
     * This constructor is the only reader, so any field added to writeToParcel must be read here
     * at the matching position.
     */
    protected ThirdBindRsp(Parcel in) {
        this.partnerMark = in.readString();
        this.mid = in.readString();
        this.bound = in.readString();
    }

    public static final Parcelable.Creator<ThirdBindRsp> CREATOR = new Parcelable.Creator<ThirdBindRsp>() {
        @Override
        public ThirdBindRsp createFromParcel(Parcel source) {
            return new ThirdBindRsp(source);
        }

        @Override
        public ThirdBindRsp[] newArray(int size) {
            return new ThirdBindRsp[size];
        }
    };
}
