/*
 * Bundles the starting state of a remittance: the account status, an initial and a maximum
 * HundunAmount, and the receive currency. The enum is parceled as its ordinal, with -1 standing
 * for null. The amounts and the currency go through writeParcelable, and both readers undo these
 * steps in the same order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class RemittanceInit implements Parcelable {
    public RemittanceAccountStatus accountStatus;
    public HundunAmount initAmount;
    public HundunAmount maxAmount;
    //接收的货币
    public RemittanceCurrency receiveCurrency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinal encoding ties the stored int to the constant order in RemittanceAccountStatus.
        // ACTIVATED writes 0 and EXPIRED_KYC writes 4, so reordering the enum changes what earlier
        // parcels decode to.
        dest.writeInt(this.accountStatus == null ? -1 : this.accountStatus.ordinal());
        dest.writeParcelable(this.initAmount, flags);
        dest.writeParcelable(this.maxAmount, flags);
        dest.writeParcelable(this.receiveCurrency, flags);
    }

    public void readFromParcel(Parcel source) {
        int tmpAccountStatus = source.readInt();
        // values() is indexed directly, so any int other than -1 that falls outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        this.accountStatus = tmpAccountStatus == -1 ? null : RemittanceAccountStatus.values()[tmpAccountStatus];
        this.initAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.maxAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.receiveCurrency = source.readParcelable(RemittanceCurrency.class.getClassLoader());
    }

    public RemittanceInit() {
    }

    protected RemittanceInit(Parcel in) {
        int tmpAccountStatus = in.readInt();
        this.accountStatus = tmpAccountStatus == -1 ? null : RemittanceAccountStatus.values()[tmpAccountStatus];
        this.initAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.maxAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.receiveCurrency = in.readParcelable(RemittanceCurrency.class.getClassLoader());
    }

    public static final Parcelable.Creator<RemittanceInit> CREATOR = new Parcelable.Creator<RemittanceInit>() {
        @Override
        public RemittanceInit createFromParcel(Parcel source) {
            return new RemittanceInit(source);
        }

        @Override
        public RemittanceInit[] newArray(int size) {
            return new RemittanceInit[size];
        }
    };
}
