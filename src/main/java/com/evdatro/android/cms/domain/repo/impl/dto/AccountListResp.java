/*
 * Carries a member's account list, member id and active flag across Parcels, always in that order.
 * The list goes through writeTypedList and comes back via AccountInfo.CREATOR, so each entry uses
 * AccountInfo's own parceling; readFromParcel refills an existing instance and the Parcel
 * constructor builds a new one, both with the same read sequence.
 */
package com.evdatro.android.cms.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AccountListResp implements Parcelable {

    public List<AccountInfo> accountList;
    public String memberId;
    public boolean isActive;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.accountList);
        parcel.writeString(this.memberId);
        // The flag travels as one byte, 1 for true and 0 for false; on reading, any non-zero byte
        // counts as true.
        parcel.writeByte(this.isActive ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.accountList = source.createTypedArrayList(AccountInfo.CREATOR);
        this.memberId = source.readString();
        this.isActive = source.readByte() != 0;
    }

    public AccountListResp() {
    }

    protected AccountListResp(Parcel in) {
        this.accountList = in.createTypedArrayList(AccountInfo.CREATOR);
        this.memberId = in.readString();
        this.isActive = in.readByte() != 0;
    }

    public static final Creator<AccountListResp> CREATOR = new Creator<AccountListResp>() {
        @Override
        public AccountListResp createFromParcel(Parcel source) {
            return new AccountListResp(source);
        }

        @Override
        public AccountListResp[] newArray(int size) {
            return new AccountListResp[size];
        }
    };
}
