/*
 * Parcelable holder for four member status flags, all kept as strings, so it can be passed between
 * Android components. writeToParcel writes the fields and the Parcel constructor reads them back
 * in one fixed order, with CREATOR building instances from a Parcel.
 */
package com.evdatro.android.guard.domain.repo.impl.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberStatusData implements Parcelable {

    public String verifyStatus;
    public String isPayPwd;
    public String isKyc;
    public String isCheckOTP;

    public MemberStatusData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later field is read into the wrong slot.
     */
    protected MemberStatusData(Parcel in) {
        verifyStatus = in.readString();
        isPayPwd = in.readString();
        isKyc = in.readString();
        isCheckOTP = in.readString();
    }

    public static final Creator<MemberStatusData> CREATOR = new Creator<MemberStatusData>() {
        @Override
        public MemberStatusData createFromParcel(Parcel in) {
            return new MemberStatusData(in);
        }

        @Override
        public MemberStatusData[] newArray(int size) {
            return new MemberStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verifyStatus);
        dest.writeString(isPayPwd);
        dest.writeString(isKyc);
        dest.writeString(isCheckOTP);
    }
}
