/*
 * Carries one bank account's details as plain public strings and lets Android pass them between
 * components as a Parcelable. writeToParcel writes the twelve fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR calls that constructor to rebuild
 * single instances and allocates typed arrays.
 */
package com.evdatro.android.withdraw.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class BankAccountData implements Parcelable {

    public String accountId;
    public String bankCode;
    public String cardNo;
    public String iban;
    public String bankName;
    public String cardType;
    public String cardAttribute;
    public String createTime;
    public String activateDate;
    public String iconUrl;
    public String accountHolderName;
    public String nickname;

    /**
     * No-arg constructor leaves every field null, for callers that fill the public fields
     * afterwards.
     */
    public BankAccountData() {
    }

    public BankAccountData(String accountId, String bankCode, String cardNo, String iban, String bankName, String cardType, String cardAttribute, String createTime, String activateDate, String iconUrl, String accountHolderName, String nickname) {
        this.accountId = accountId;
        this.bankCode = bankCode;
        this.cardNo = cardNo;
        this.iban = iban;
        this.bankName = bankName;
        this.cardType = cardType;
        this.cardAttribute = cardAttribute;
        this.createTime = createTime;
        this.activateDate = activateDate;
        this.iconUrl = iconUrl;
        this.accountHolderName = accountHolderName;
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly; a Parcel stores
        // no field names, so adding or reordering a field on one side only shifts every later
        // value into the wrong field.
        dest.writeString(this.accountId);
        dest.writeString(this.bankCode);
        dest.writeString(this.cardNo);
        dest.writeString(this.iban);
        dest.writeString(this.bankName);
        dest.writeString(this.cardType);
        dest.writeString(this.cardAttribute);
        dest.writeString(this.createTime);
        dest.writeString(this.activateDate);
        dest.writeString(this.iconUrl);
        dest.writeString(this.accountHolderName);
        dest.writeString(this.nickname);
    }

    /**
     * Rebuilds an instance by reading the strings in writeToParcel's order; a null written on the
     * sending side reads back as null.
     */
    protected BankAccountData(Parcel in) {
        this.accountId = in.readString();
        this.bankCode = in.readString();
        this.cardNo = in.readString();
        this.iban = in.readString();
        this.bankName = in.readString();
        this.cardType = in.readString();
        this.cardAttribute = in.readString();
        this.createTime = in.readString();
        this.activateDate = in.readString();
        this.iconUrl = in.readString();
        this.accountHolderName = in.readString();
        this.nickname = in.readString();
    }

    /**
     * Parcelable contract hook: Android calls createFromParcel to rebuild one instance and
     * newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<BankAccountData> CREATOR = new Parcelable.Creator<BankAccountData>() {
        @Override
        public BankAccountData createFromParcel(Parcel source) {
            return new BankAccountData(source);
        }

        @Override
        public BankAccountData[] newArray(int size) {
            return new BankAccountData[size];
        }
    };
}
