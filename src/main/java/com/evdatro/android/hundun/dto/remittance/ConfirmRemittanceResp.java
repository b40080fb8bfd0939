/*
 * Holds two strings and copies them to and from an Android Parcel as a pair, cashierToken then
 * orderNo.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmRemittanceResp implements Parcelable {

    public String cashierToken;
    public String orderNo;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so the read side must take these two strings in exactly
        // this order; swapping them would put the token into orderNo.
        dest.writeString(this.cashierToken);
        dest.writeString(this.orderNo);
    }

    /**
     * Overwrites both fields of an existing instance from the parcel.
     */
    public void readFromParcel(Parcel source) {
        this.cashierToken = source.readString();
        this.orderNo = source.readString();
    }

    public ConfirmRemittanceResp() {
    }

    protected ConfirmRemittanceResp(Parcel in) {
        this.cashierToken = in.readString();
        this.orderNo = in.readString();
    }

    public static final Parcelable.Creator<ConfirmRemittanceResp> CREATOR = new Parcelable.Creator<ConfirmRemittanceResp>() {
        @Override
        public ConfirmRemittanceResp createFromParcel(Parcel source) {
            return new ConfirmRemittanceResp(source);
        }

        @Override
        public ConfirmRemittanceResp[] newArray(int size) {
            return new ConfirmRemittanceResp[size];
        }
    };
}
