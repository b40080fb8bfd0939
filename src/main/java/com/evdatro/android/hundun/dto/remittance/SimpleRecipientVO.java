/*
 * Holds a short summary of one recipient and moves it through Android parcels: nine descriptive
 * strings, the available string and a validity flag. writeToParcel writes the ten strings and then
 * one byte. The Parcel constructor and readFromParcel read them in the same order, so all three
 * member lists must change together.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleRecipientVO implements Parcelable {
    //收款人id
    public String receiptId;
    //收款人姓名
    public String accountName;
    //收款人账号
    public String accountNo;
    //收款人银行
    public String bankName;
    //收款人手机号码
    public String mobileNumber;
    //交易方式
    public String transactionMode;
    //服务类型
    public String serviceType;
    //收款国家简码
    public String countryCode;
    //收款银行图片url
    public String iconUrl;
    /**
     * Stored as a free string, apart from the boolean effective below. It is parceled as is, so a
     * null value comes back as null.
     */
    public String available;
    //当前收款人是否有效
    public boolean effective;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receiptId);
        dest.writeString(this.accountName);
        dest.writeString(this.accountNo);
        dest.writeString(this.bankName);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.transactionMode);
        dest.writeString(this.serviceType);
        dest.writeString(this.countryCode);
        dest.writeString(this.iconUrl);
        dest.writeString(this.available);
        // The flag is written as a single byte, 1 for true and 0 for false. The readers treat any
        // nonzero byte as true, so a stored 2 would also read back as true.
        dest.writeByte(this.effective ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of this instance from the parcel. Reading out of step with
     * writeToParcel would shift values, for example putting the account name into receiptId and
     * the bank name into accountNo.
     */
    public void readFromParcel(Parcel source) {
        this.receiptId = source.readString();
        this.accountName = source.readString();
        this.accountNo = source.readString();
        this.bankName = source.readString();
        this.mobileNumber = source.readString();
        this.transactionMode = source.readString();
        this.serviceType = source.readString();
        this.countryCode = source.readString();
        this.iconUrl = source.readString();
        this.available = source.readString();
        this.effective = source.readByte() != 0;
    }

    public SimpleRecipientVO() {
    }

    protected SimpleRecipientVO(Parcel in) {
        this.receiptId = in.readString();
        this.accountName = in.readString();
        this.accountNo = in.readString();
        this.bankName = in.readString();
        this.mobileNumber = in.readString();
        this.transactionMode = in.readString();
        this.serviceType = in.readString();
        this.countryCode = in.readString();
        this.iconUrl = in.readString();
        this.available = in.readString();
        this.effective = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild instances, and createFromParcel hands the work to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SimpleRecipientVO> CREATOR = new Parcelable.Creator<SimpleRecipientVO>() {
        @Override
        public SimpleRecipientVO createFromParcel(Parcel source) {
            return new SimpleRecipientVO(source);
        }

        @Override
        public SimpleRecipientVO[] newArray(int size) {
            return new SimpleRecipientVO[size];
        }
    };
}
