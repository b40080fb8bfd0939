/*
 * Carries a remittance check result as a status string and a fail reason. They are parceled in
 * that order and read back the same way by readFromParcel and the Parcel constructor.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateRemittanceResp implements Parcelable {
    public String status;
    public String failReason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.failReason);
    }

    public void readFromParcel(Parcel source) {
        this.status = source.readString();
        this.failReason = source.readString();
    }

    public ValidateRemittanceResp() {
    }

    protected ValidateRemittanceResp(Parcel in) {
        this.status = in.readString();
        this.failReason = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of the given size, with every slot starting as null.
     */
    public static final Parcelable.Creator<ValidateRemittanceResp> CREATOR = new Parcelable.Creator<ValidateRemittanceResp>() {
        @Override
        public ValidateRemittanceResp createFromParcel(Parcel source) {
            return new ValidateRemittanceResp(source);
        }

        @Override
        public ValidateRemittanceResp[] newArray(int size) {
            return new ValidateRemittanceResp[size];
        }
    };
}
