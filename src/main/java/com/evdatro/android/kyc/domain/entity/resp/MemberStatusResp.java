/*
 * Parcelable member status holding four flags as strings rather than booleans. writeToParcel and
 * the Parcel constructor handle them in the same order: verifyStatus, isPayPwd, isKyc, isCheckOTP.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberStatusResp implements Parcelable {

    /**
     * verifyStatus : normal
     * isPayPwd : true
     * isKyc : true
     * isCheckOTP : true
     */

    public String verifyStatus;
    public String isPayPwd;
    public String isKyc;
    public String isCheckOTP;

    public MemberStatusResp() {
    }

    /**
     * Reading order must match writeToParcel. Reordering two lines would silently swap, say, the
     * isKyc and isCheckOTP values.
     */
    protected MemberStatusResp(Parcel in) {
        verifyStatus = in.readString();
        isPayPwd = in.readString();
        isKyc = in.readString();
        isCheckOTP = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object. newArray returns an array
     * of nulls.
     */
    public static final Creator<MemberStatusResp> CREATOR = new Creator<MemberStatusResp>() {
        @Override
        public MemberStatusResp createFromParcel(Parcel in) {
            return new MemberStatusResp(in);
        }

        @Override
        public MemberStatusResp[] newArray(int size) {
            return new MemberStatusResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All four values go through writeString, so a null flag is written and later read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verifyStatus);
        dest.writeString(isPayPwd);
        dest.writeString(isKyc);
        dest.writeString(isCheckOTP);
    }
}
