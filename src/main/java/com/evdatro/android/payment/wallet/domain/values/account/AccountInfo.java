/*
 * A mutable holder for one wallet account's display and balance data. Every field is a string,
 * including the balance fields, so no number parsing happens here. writeToParcel writes the twelve
 * strings in declaration order, and the Parcel constructor reads them back in the same order.
 * CREATOR uses that constructor to rebuild instances passed between Android components.
 */
package com.evdatro.android.payment.wallet.domain.values.account;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
     public String accountType;
    public String accountStatus;
    public String tipsText;
    public String balance;
    public String availableBalance;
    public String freezeBalance;
    public String currencyCode;
    public String targetType;
    public String targetContent;
    public String icon;
    public String showText;
    public String valueMsg;

    /**
     * The no-argument constructor leaves every field null, so callers fill the public fields
     * directly.
     */
    public AccountInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountType);
        dest.writeString(this.accountStatus);
        dest.writeString(this.tipsText);
        dest.writeString(this.balance);
        dest.writeString(this.availableBalance);
        dest.writeString(this.freezeBalance);
        dest.writeString(this.currencyCode);
        dest.writeString(this.targetType);
        dest.writeString(this.targetContent);
        dest.writeString(this.icon);
        dest.writeString(this.showText);
        dest.writeString(this.valueMsg);
    }

    /**
     * The field order here must match writeToParcel exactly. A new field needs its write and its
     * read at the same position in both methods, or every later string lands in the wrong field.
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
