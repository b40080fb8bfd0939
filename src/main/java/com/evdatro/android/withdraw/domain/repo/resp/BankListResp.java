/*
 * Wraps the list of bank accounts so it can travel in an Android Parcel, for example between
 * components. writeToParcel and the Parcel constructor must handle the list the same way, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.withdraw.domain.value.BankAccountData;

import java.util.List;

public class BankListResp implements Parcelable {
    public List<BankAccountData> bankAccountList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list as typed Parcelables, so BankAccountData must be Parcelable for this to
        // work.
        dest.writeTypedList(this.bankAccountList);
    }

    public BankListResp() {
    }

    protected BankListResp(Parcel in) {
        // Reads the list back through BankAccountData.CREATOR; a null list written here comes back
        // as null.
        this.bankAccountList = in.createTypedArrayList(BankAccountData.CREATOR);
    }

    public static final Parcelable.Creator<BankListResp> CREATOR = new Parcelable.Creator<BankListResp>() {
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
