/*
 * Wraps a list of BankAccountData and parcels it as a typed list.
 */
package com.evdatro.android.hundun.dto.bank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BankListResp implements Parcelable {
    public List<BankAccountData> bankAccountList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList does not store per-element class names, so the reader must supply
        // BankAccountData.CREATOR, as the Parcel constructor does.
        dest.writeTypedList(this.bankAccountList);
    }

    public BankListResp() {
    }

    protected BankListResp(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so bankAccountList may
        // be null after unparcelling.
        this.bankAccountList = in.createTypedArrayList(BankAccountData.CREATOR);
    }

    public static final Creator<BankListResp> CREATOR = new Creator<BankListResp>() {
        @Override
        public BankListResp createFromParcel(Parcel source) {
            return new BankListResp(source);
        }

        @Override
        public BankListResp[] newArray(int size) {
            return new BankListResp[size];
        }
    };
}
