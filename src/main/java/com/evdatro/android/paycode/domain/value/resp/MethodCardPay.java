/*
 * Parcelable holder of card fields: id, type, number, attribute, bank code and name, and card
 * organization. writeToParcel writes the seven strings in declaration order. The Parcel
 * constructor, used by CREATOR, reads them back in that same order, and readFromParcel does the
 * same to refill an existing instance. All three sequences must change together, because a Parcel
 * stores values by position only.
 */
package com.evdatro.android.paycode.domain.value.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class MethodCardPay implements Parcelable {
    public String cardId;
    public String cardType;
    public String cardNo;
    public String cardAttr;
    public String bankCode;
    public String bankName;
    public String cardOrg;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.cardType);
        dest.writeString(this.cardNo);
        dest.writeString(this.cardAttr);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.cardOrg);
    }

    /**
     * Overwrites every field of this instance from the parcel, in the same sequence as the
     * constructor; reading one string out of turn shifts every later field by one.
     */
    public void readFromParcel(Parcel source) {
        this.cardId = source.readString();
        this.cardType = source.readString();
        this.cardNo = source.readString();
        this.cardAttr = source.readString();
        this.bankCode = source.readString();
        this.bankName = source.readString();
        this.cardOrg = source.readString();
    }

    /**
     * The only constructor is protected and takes a Parcel, so code outside this package and its
     * subclasses obtains instances through CREATOR.
     */
    protected MethodCardPay(Parcel in) {
        this.cardId = in.readString();
        this.cardType = in.readString();
        this.cardNo = in.readString();
        this.cardAttr = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.cardOrg = in.readString();
    }

    public static final Creator<MethodCardPay> CREATOR = new Creator<MethodCardPay>() {
        @Override
        public MethodCardPay createFromParcel(Parcel source) {
            return new MethodCardPay(source);
        }

        @Override
        public MethodCardPay[] newArray(int size) {
            return new MethodCardPay[size];
        }
    };
}
