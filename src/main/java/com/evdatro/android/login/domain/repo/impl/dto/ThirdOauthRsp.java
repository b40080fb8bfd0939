/*
 * Parcelable result of a third-party OAuth step holding three string fields: partner mark, mid and
 * bound. The no-arg constructor builds it for filling in field by field, and CREATOR rebuilds it
 * from a Parcel through the protected constructor.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdOauthRsp implements Parcelable {
    public String partnerMark;//Google,Facebook
    public String mid;
    public String bound;      //绑定过的


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes the parcel format as partnerMark, mid, bound; the Parcel constructor reads in this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partnerMark);
        dest.writeString(this.mid);
        dest.writeString(this.bound);
    }

    public ThirdOauthRsp() {
    }

    /**
     * Reads the three strings back in write order; any reordering here or in writeToParcel swaps
     * field values.
     */
    protected ThirdOauthRsp(Parcel in) {
        this.partnerMark = in.readString();
        this.mid = in.readString();
        this.bound = in.readString();
    }

    public static final Parcelable.Creator<ThirdOauthRsp> CREATOR = new Parcelable.Creator<ThirdOauthRsp>() {
        @Override
        public ThirdOauthRsp createFromParcel(Parcel source) {
            return new ThirdOauthRsp(source);
        }

        @Override
        public ThirdOauthRsp[] newArray(int size) {
            return new ThirdOauthRsp[size];
        }
    };
}
