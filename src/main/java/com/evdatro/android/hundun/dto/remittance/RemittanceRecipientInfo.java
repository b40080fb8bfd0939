/*
 * Carries the recipient details of a remittance: account holder name, bank name and location,
 * account number, mobile number, a completion tip text and an icon URL. All seven values are
 * strings written in declaration order. The Parcel constructor and readFromParcel read them back
 * in the same order, and null strings survive the round trip as null.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class RemittanceRecipientInfo implements Parcelable {

    public String accountName;
    public String bankName;
    public String bankLocation;
    public String accountNo;
    public String mobileNumber;
    public String completeTips;
    public String iconUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position, not name, identifies each string in the Parcel. accountName must stay first
        // and iconUrl last unless both readers are changed the same way.
        dest.writeString(this.accountName);
        dest.writeString(this.bankName);
        dest.writeString(this.bankLocation);
        dest.writeString(this.accountNo);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.completeTips);
        dest.writeString(this.iconUrl);
    }

    /**
     * readFromParcel overwrites every field of an existing instance, so nothing from its previous
     * state remains.
     */
    public void readFromParcel(Parcel source) {
        this.accountName = source.readString();
        this.bankName = source.readString();
        this.bankLocation = source.readString();
        this.accountNo = source.readString();
        this.mobileNumber = source.readString();
        this.completeTips = source.readString();
        this.iconUrl = source.readString();
    }

    public RemittanceRecipientInfo() {
    }

    protected RemittanceRecipientInfo(Parcel in) {
        this.accountName = in.readString();
        this.bankName = in.readString();
        this.bankLocation = in.readString();
        this.accountNo = in.readString();
        this.mobileNumber = in.readString();
        this.completeTips = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Parcelable.Creator<RemittanceRecipientInfo> CREATOR = new Parcelable.Creator<RemittanceRecipientInfo>() {
        @Override
        public RemittanceRecipientInfo createFromParcel(Parcel source) {
            return new RemittanceRecipientInfo(source);
        }

        @Override
        public RemittanceRecipientInfo[] newArray(int size) {
            return new RemittanceRecipientInfo[size];
        }
    };
}
