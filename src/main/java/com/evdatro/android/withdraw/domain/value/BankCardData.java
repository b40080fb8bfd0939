/*
 * Carries one bank card record as eleven string fields and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.evdatro.android.withdraw.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardData implements Parcelable {
    public String cardId, bankCode, cardNo, iban, bankName, cardType,
            cardAttribute,//额外属性
            createTime, activateDate, logo,
            holderName;

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public BankCardData() {
    }

    public BankCardData(String cardId, String bankCode, String cardNo, String iban,
                        String bankName, String cardType, String cardAttribute,
                        String createTime, String activateDate, String logo, String holderName) {
        this.cardId = cardId;
        this.bankCode = bankCode;
        this.cardNo = cardNo;
        this.iban = iban;
        this.bankName = bankName;
        this.cardType = cardType;
        this.cardAttribute = cardAttribute;
        this.createTime = createTime;
        this.activateDate = activateDate;
        this.logo = logo;
        this.holderName = holderName;
    }

    /**
     * No special objects such as file descriptors are stored, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field,
     * because a Parcel stores values by position; a new field has to be added at the same place in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.bankCode);
        dest.writeString(this.cardNo);
        dest.writeString(this.iban);
        dest.writeString(this.bankName);
        dest.writeString(this.cardType);
        dest.writeString(this.cardAttribute);
        dest.writeString(this.createTime);
        dest.writeString(this.activateDate);
        dest.writeString(this.logo);
        dest.writeString(this.holderName);
    }

    protected BankCardData(Parcel in) {
        this.cardId = in.readString();
        this.bankCode = in.readString();
        this.cardNo = in.readString();
        this.iban = in.readString();
        this.bankName = in.readString();
        this.cardType = in.readString();
        this.cardAttribute = in.readString();
        this.createTime = in.readString();
        this.activateDate = in.readString();
        this.logo = in.readString();
        this.holderName = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances, and arrays of them, when unparcelling.
     */
    public static final Creator<BankCardData> CREATOR = new Creator<BankCardData>() {
        @Override
        public BankCardData createFromParcel(Parcel source) {
            return new BankCardData(source);
        }

        @Override
        public BankCardData[] newArray(int size) {
            return new BankCardData[size];
        }
    };
}
