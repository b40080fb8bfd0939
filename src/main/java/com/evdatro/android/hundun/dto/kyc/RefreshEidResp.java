/*
 * Holds identity fields and a result status and message, and passes them between Android
 * components as a Parcelable. writeToParcel flattens the eight strings in one fixed order.
 * readFromParcel and the Parcel constructor reached through CREATOR both read them back in that
 * same order. The three sequences must therefore change together.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshEidResp implements Parcelable {
    public String resultStatus;
    public String resultMsg;
    public String idn;//证件号
    public String name;//名字
    public String nationality;//国籍
    public String gender;//性别
    public String birthDate;//生日
    public String expiryDate;//过期时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is not the declaration order: idn comes first and resultStatus and
        // resultMsg come last. Both readers depend on this exact sequence.
        dest.writeString(this.idn);
        dest.writeString(this.name);
        dest.writeString(this.nationality);
        dest.writeString(this.gender);
        dest.writeString(this.birthDate);
        dest.writeString(this.expiryDate);
        dest.writeString(this.resultStatus);
        dest.writeString(this.resultMsg);
    }

    /**
     * Overwrites every field of an existing instance in place. A parcel written in any other order
     * would put values into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.idn = source.readString();
        this.name = source.readString();
        this.nationality = source.readString();
        this.gender = source.readString();
        this.birthDate = source.readString();
        this.expiryDate = source.readString();
        this.resultStatus = source.readString();
        this.resultMsg = source.readString();
    }

    public RefreshEidResp() {
    }

    protected RefreshEidResp(Parcel in) {
        this.idn = in.readString();
        this.name = in.readString();
        this.nationality = in.readString();
        this.gender = in.readString();
        this.birthDate = in.readString();
        this.expiryDate = in.readString();
        this.resultStatus = in.readString();
        this.resultMsg = in.readString();
    }

    public static final Parcelable.Creator<RefreshEidResp> CREATOR = new Parcelable.Creator<RefreshEidResp>() {
        @Override
        public RefreshEidResp createFromParcel(Parcel source) {
            return new RefreshEidResp(source);
        }

        @Override
        public RefreshEidResp[] newArray(int size) {
            return new RefreshEidResp[size];
        }
    };
}
