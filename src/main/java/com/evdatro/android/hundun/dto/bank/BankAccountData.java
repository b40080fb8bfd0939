/*
 * Describes one linked bank account, with every value held as a string: identifiers, card details,
 * dates, an icon link, the holder's name and a nickname. As a Parcelable, writeToParcel writes the
 * twelve fields in declaration order, and the Parcel constructor reads them back in that same
 * order. CREATOR routes framework unparcelling to that constructor, and BankListResp uses CREATOR
 * to parcel lists of this class.
 */
package com.evdatro.android.hundun.dto.bank;

import android.os.Parcel;
import android.os.Parcelable;

public class BankAccountData implements Parcelable {

    /**
     * Leaves every field null so the object can be filled in field by field.
     */
    public BankAccountData() {
    }

    /**
     * The arguments are all Strings taken in field order, so the compiler cannot catch two swapped
     * positions.
     */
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

    //银行账户id
    public String accountId;
    //银行code
    public String bankCode;
    //银行卡号
    public String cardNo;
    //IBAN号
    public String iban;
    //银行名称
    public String bankName;
    //银行卡类型
    public String cardType;
    //银行卡属性
    public String cardAttribute;
    //创建时间
    public String createTime;
    //启动时间
    public String activateDate;
    //银行图标链接
    public String iconUrl;
    //账户持有人名字
    public String accountHolderName;
    //绑卡昵称
    public String nickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout; a null string is written and read back as
        // null.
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
     * Each read consumes the next string written, so a new field must be inserted at the same
     * position here and in writeToParcel.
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

    public static final Creator<BankAccountData> CREATOR = new Creator<BankAccountData>() {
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
