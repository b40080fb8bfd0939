/*
 * Holds one account's type, status, balances, currency and display texts, and carries them between
 * Android components as a Parcelable. writeToParcel writes the two enums as ordinals, using -1 for
 * null. It then writes the three BigDecimal amounts as serializables, followed by six strings. The
 * Parcel constructor and readFromParcel read the fields back in exactly that order, and CREATOR
 * routes framework unparcelling to the constructor.
 */
package com.evdatro.android.hundun.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class AccountInfo implements Parcelable {

    /**
     * 账户类型
     */
    public AccountType accountType;

    /**
     * 账户状态
     */
    public AccountStatus accountStatus;
    /**
     * 总余额
     */
    public BigDecimal balance;
    /**
     * 可用余额
     */
    public BigDecimal availableBalance;
    /**
     * 冻结余额
     */
    public BigDecimal freezeBalance;
    /**
     * 货币
     */
    public String currencyCode;
    /**
     * 账户error文案
     */
    public String tipsText;
    /**
     * 活动状态跳转类型
     */
    public String targetType;
    /**
     * 活动状态跳转链接
     */
    public String targetContent;
    /**
     * 活动文案
     */
    public String showText;
    /**
     * 活动文案 {{0} 变量
     */
    public String valueMsg;


    @Override
    public String toString() {
        // Prints only the type, status, balances and currency; the display and link texts are not
        // included.
        return "AccountInfo{" +
                "accountType=" + accountType +
                ", accountStatus=" + accountStatus +
                ", balance=" + balance +
                ", availableBalance=" + availableBalance +
                ", freezeBalance=" + freezeBalance +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as -1 so the reader can tell it apart from ordinal 0, e.g. Basic is
        // written as 0 and a missing type as -1. Because the ordinal is stored, reordering
        // AccountType constants changes which constant a written value maps back to.
        dest.writeInt(this.accountType == null ? -1 : this.accountType.ordinal());
        dest.writeInt(this.accountStatus != null ? this.accountStatus.ordinal() : -1);
        // BigDecimal goes through Java serialization, which keeps both its unscaled value and its
        // scale.
        dest.writeSerializable(this.balance);
        dest.writeSerializable(this.availableBalance);
        dest.writeSerializable(this.freezeBalance);
        // The six strings follow; any change to this order must be made in both readers below as
        // well.
        dest.writeString(this.currencyCode);
        dest.writeString(this.tipsText);
        dest.writeString(this.targetType);
        dest.writeString(this.targetContent);
        dest.writeString(this.showText);
        dest.writeString(this.valueMsg);
    }

    /**
     * Refills an existing instance using the same read order as the Parcel constructor, so the
     * parcel must be positioned at data written by writeToParcel. An ordinal outside the enum's
     * range throws ArrayIndexOutOfBoundsException.
     */
    public void readFromParcel(Parcel source) {
        int tmpAccountType = source.readInt();
        // -1 maps back to null; any other value indexes the declared constants, e.g. 2 gives
        // BasicGP.
        this.accountType = tmpAccountType == -1 ? null : AccountType.values()[tmpAccountType];
        int tmpAccountStatus = source.readInt();
        this.accountStatus = tmpAccountStatus == -1 ? null : AccountStatus.values()[tmpAccountStatus];
        this.balance = (BigDecimal) source.readSerializable();
        this.availableBalance = (BigDecimal) source.readSerializable();
        this.freezeBalance = (BigDecimal) source.readSerializable();
        this.currencyCode = source.readString();
        this.tipsText = source.readString();
        this.targetType = source.readString();
        this.targetContent = source.readString();
        this.showText = source.readString();
        this.valueMsg = source.readString();
    }

    public AccountInfo() {
    }

    /**
     * Used by CREATOR; reads each field in the order writeToParcel wrote it.
     */
    protected AccountInfo(Parcel in) {
        int tmpAccountType = in.readInt();
        this.accountType = tmpAccountType == -1 ? null : AccountType.values()[tmpAccountType];
        int tmpAccountStatus = in.readInt();
        this.accountStatus = tmpAccountStatus == -1 ? null : AccountStatus.values()[tmpAccountStatus];
        this.balance = (BigDecimal) in.readSerializable();
        this.availableBalance = (BigDecimal) in.readSerializable();
        this.freezeBalance = (BigDecimal) in.readSerializable();
        this.currencyCode = in.readString();
        this.tipsText = in.readString();
        this.targetType = in.readString();
        this.targetContent = in.readString();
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
