/*
 * Flattens a status enum and two strings into an Android Parcel and rebuilds them. writeToParcel,
 * readFromParcel and the Parcel constructor must handle the same three values in the same order:
 * successTips, message, then the status ordinal.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivateAccountResp implements Parcelable {


   // RemittanceAccountStatus
    public RemittanceAccountStatus activateStatus;
    public String successTips;

    public String message;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.successTips);
        dest.writeString(this.message);
        // A null status is written as -1, and any other status as its ordinal. For example, a
        // status with ordinal 2 is written as 2 and read back as values()[2], so reordering the
        // enum's constants changes what a parceled value decodes to.
        dest.writeInt(this.activateStatus == null ? -1 : this.activateStatus.ordinal());
    }

    /**
     * Refills an existing instance in place, using the constructor's read order.
     */
    public void readFromParcel(Parcel source) {
        this.successTips = source.readString();
        this.message = source.readString();
        int tmpActivateStatus = source.readInt();
        this.activateStatus = tmpActivateStatus == -1 ? null : RemittanceAccountStatus.values()[tmpActivateStatus];
    }

    public ActivateAccountResp() {
    }

    protected ActivateAccountResp(Parcel in) {
        this.successTips = in.readString();
        this.message = in.readString();
        int tmpActivateStatus = in.readInt();
        this.activateStatus = tmpActivateStatus == -1 ? null : RemittanceAccountStatus.values()[tmpActivateStatus];
    }

    public static final Parcelable.Creator<ActivateAccountResp> CREATOR = new Parcelable.Creator<ActivateAccountResp>() {
        @Override
        public ActivateAccountResp createFromParcel(Parcel source) {
            return new ActivateAccountResp(source);
        }

        @Override
        public ActivateAccountResp[] newArray(int size) {
            return new ActivateAccountResp[size];
        }
    };

}
