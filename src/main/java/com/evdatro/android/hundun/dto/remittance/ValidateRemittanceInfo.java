/*
 * Pairs a status string with a fail reason and round-trips them through a parcel in that order.
 * Its layout matches ValidateRemittanceResp field for field, but it is kept as a separate type
 * with its own creator.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateRemittanceInfo implements Parcelable {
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

    /**
     * Overwrites both fields of an existing instance. The reads must stay in the order status then
     * failReason to match writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.status = source.readString();
        this.failReason = source.readString();
    }

    public ValidateRemittanceInfo() {
    }

    protected ValidateRemittanceInfo(Parcel in) {
        this.status = in.readString();
        this.failReason = in.readString();
    }

    public static final Parcelable.Creator<ValidateRemittanceInfo> CREATOR = new Parcelable.Creator<ValidateRemittanceInfo>() {
        @Override
        public ValidateRemittanceInfo createFromParcel(Parcel source) {
            return new ValidateRemittanceInfo(source);
        }

        @Override
        public ValidateRemittanceInfo[] newArray(int size) {
            return new ValidateRemittanceInfo[size];
        }
    };
}
