/*
 * Holds the result of validating a recipient: a HundunBool status and a failure reason string. The
 * status is parceled as its enum ordinal, with -1 for null, followed by the reason, and both
 * readers decode in that order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunBool;

public class RemittanceValidateRecipient implements Parcelable {
    public HundunBool checkStatus;
    public String failReason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.checkStatus == null ? -1 : this.checkStatus.ordinal());
        dest.writeString(this.failReason);
    }

    public void readFromParcel(Parcel source) {
        int tmpCheckStatus = source.readInt();
        // The int indexes HundunBool.values() directly, so the stored value depends on the
        // constant order in HundunBool. -1 maps back to null rather than to any constant.
        this.checkStatus = tmpCheckStatus == -1 ? null : HundunBool.values()[tmpCheckStatus];
        this.failReason = source.readString();
    }

    public RemittanceValidateRecipient() {
    }

    protected RemittanceValidateRecipient(Parcel in) {
        int tmpCheckStatus = in.readInt();
        this.checkStatus = tmpCheckStatus == -1 ? null : HundunBool.values()[tmpCheckStatus];
        this.failReason = in.readString();
    }

    public static final Parcelable.Creator<RemittanceValidateRecipient> CREATOR = new Parcelable.Creator<RemittanceValidateRecipient>() {
        @Override
        public RemittanceValidateRecipient createFromParcel(Parcel source) {
            return new RemittanceValidateRecipient(source);
        }

        @Override
        public RemittanceValidateRecipient[] newArray(int size) {
            return new RemittanceValidateRecipient[size];
        }
    };
}
