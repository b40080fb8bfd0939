/*
 * Carries the outcome of a recipient check as three strings: a status, a validated token and a
 * fail reason. They are parceled in that order and read back in the same sequence by
 * readFromParcel and the Parcel constructor. Because writeString and readString are used, a null
 * value stays null after the round trip.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateRecipientResp implements Parcelable {
    public String status;
    public String validatedToken;
    public String failReason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.validatedToken);
        dest.writeString(this.failReason);
    }

    /**
     * Refills this instance in place, reading the same three strings in the order that
     * writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.status = source.readString();
        this.validatedToken = source.readString();
        this.failReason = source.readString();
    }

    public ValidateRecipientResp() {
    }

    protected ValidateRecipientResp(Parcel in) {
        this.status = in.readString();
        this.validatedToken = in.readString();
        this.failReason = in.readString();
    }

    public static final Parcelable.Creator<ValidateRecipientResp> CREATOR = new Parcelable.Creator<ValidateRecipientResp>() {
        @Override
        public ValidateRecipientResp createFromParcel(Parcel source) {
            return new ValidateRecipientResp(source);
        }

        @Override
        public ValidateRecipientResp[] newArray(int size) {
            return new ValidateRecipientResp[size];
        }
    };
}
