/*
 * Holds one account's data as twelve string fields and carries it across Android Parcels.
 * writeToParcel writes the fields in a fixed order, the protected Parcel constructor reads them
 * back in that same order, and CREATOR calls that constructor so Parcel helpers can rebuild single
 * instances or arrays.
 */
package com.evdatro.android.cms.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {

    public String accountType;
    public String accountStatus;
    public String tipsText;
    /**
     * Balances are plain strings here, so no parsing, rounding or currency handling happens in
     * this class.
     */
    public String balance;
    public String availableBalance;
    public String freezeBalance;
    public String currencyCode;
    public String targetType;
    public String targetContent;
    public String icon;
    public String showText;
    public String valueMsg;

    public AccountInfo() { }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the Parcel layout: a field added, removed or moved here must change in
     * the same place in the constructor below, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountType);
        parcel.writeString(this.accountStatus);
        parcel.writeString(this.tipsText);
        parcel.writeString(this.balance);
        parcel.writeString(this.availableBalance);
        parcel.writeString(this.freezeBalance);
        parcel.writeString(this.currencyCode);
        parcel.writeString(this.targetType);
        parcel.writeString(this.targetContent);
        parcel.writeString(this.icon);
        parcel.writeString(this.showText);
        parcel.writeString(this.valueMsg);
    }

    /**
     * Null strings survive the round trip because writeString and readString both keep null.
     */
    protected AccountInfo(Parcel in) {
        this.accountType = in.readString();
        this.accountStatus = in.readString();
        this.tipsText = in.readString();
        this.balance = in.readString();
        this.availableBalance = in.readString();
        this.freezeBalance = in.readString();
        this.currencyCode = in.readString();
        this.targetType = in.readString();
        this.targetContent = in.readString();
        this.icon = in.readString();
        this.showText = in.readString();
        this.valueMsg = in.readString();
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
