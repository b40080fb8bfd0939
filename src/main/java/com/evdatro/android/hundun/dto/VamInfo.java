/*
 * Parcelable bank account details held as seven strings: holder, account type, account number,
 * IBAN, bank name, bank code and expiry date. All of them, including expireDate, stay as raw
 * strings with no parsing or checks. writeToParcel, the Parcel constructor and readFromParcel each
 * use the same fixed field order. Reordering any one of them shifts every later field into the
 * wrong slot.
 */
package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class VamInfo implements Parcelable {
    /**
     * 持有人
     */
    public String accountHolder;

    /**
     * 账户类型
     */
    public String accountType;

    /**
     * 银行账号
     */
    public String accountNo;

    /**
     * iban编号
     */
    public String iban;

    public String bankName;

    public String bankCode;
    /**
     * 过期时间
     */
    public String expireDate;

    public VamInfo() {
    }

    /**
     * Reads in the fixed order holder, type, number, IBAN, bank name, bank code, expiry. A
     * mismatch would not fail, because all seven fields are strings; the values would simply swap.
     */
    protected VamInfo(Parcel in) {
        accountHolder = in.readString();
        accountType = in.readString();
        accountNo = in.readString();
        iban = in.readString();
        bankName = in.readString();
        bankCode = in.readString();
        expireDate = in.readString();
    }

    public static final Creator<VamInfo> CREATOR = new Creator<VamInfo>() {
        @Override
        public VamInfo createFromParcel(Parcel in) {
            return new VamInfo(in);
        }

        @Override
        public VamInfo[] newArray(int size) {
            return new VamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order sets the layout that both readers depend on; null strings are written
        // and read back as null.
        dest.writeString(this.accountHolder);
        dest.writeString(this.accountType);
        dest.writeString(this.accountNo);
        dest.writeString(this.iban);
        dest.writeString(this.bankName);
        dest.writeString(this.bankCode);
        dest.writeString(this.expireDate);
    }

    /**
     * Refills an existing instance using the same seven-string order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.accountHolder = source.readString();
        this.accountType = source.readString();
        this.accountNo = source.readString();
        this.iban = source.readString();
        this.bankName = source.readString();
        this.bankCode = source.readString();
        this.expireDate = source.readString();
    }
}
