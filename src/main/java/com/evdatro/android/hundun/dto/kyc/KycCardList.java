/*
 * Parcelable card record, so cards can be passed between Android components; it is the element
 * type of KycQueryPaymentCardListResp. writeToParcel, the Parcel constructor and readFromParcel
 * all walk the fourteen fields in one fixed order: seven strings, two longs, then five strings. A
 * new field must go into all three at the same position. CREATOR builds new instances through the
 * Parcel constructor, while readFromParcel refills an existing one.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class KycCardList implements Parcelable {
    public String cardId;
    public String accountHolderName;
    public String bankCode;
    public String cardNo;
    public String bankName;
    public String cardType;
    public String cardOrg;
    /**
     * Stored as a long and written with writeLong, so the reader must call readLong at this same
     * position.
     */
    public long createTime;
    public long activateDate;
    public String expireFlag;
    public String iconUrl;
    public String city;
    public String alias;
    public String identity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.accountHolderName);
        dest.writeString(this.bankCode);
        dest.writeString(this.cardNo);
        dest.writeString(this.bankName);
        dest.writeString(this.cardType);
        dest.writeString(this.cardOrg);
        dest.writeLong(this.createTime);
        dest.writeLong(this.activateDate);
        dest.writeString(this.expireFlag);
        dest.writeString(this.iconUrl);
        dest.writeString(this.city);
        dest.writeString(this.alias);
        dest.writeString(this.identity);
    }

    /**
     * Refills this existing object in the same order as writeToParcel; unlike the CREATOR path, it
     * allocates no new card.
     */
    public void readFromParcel(Parcel source) {
        this.cardId = source.readString();
        this.accountHolderName = source.readString();
        this.bankCode = source.readString();
        this.cardNo = source.readString();
        this.bankName = source.readString();
        this.cardType = source.readString();
        this.cardOrg = source.readString();
        this.createTime = source.readLong();
        this.activateDate = source.readLong();
        this.expireFlag = source.readString();
        this.iconUrl = source.readString();
        this.city = source.readString();
        this.alias = source.readString();
        this.identity = source.readString();
    }

    /**
     * Keeps a no-argument constructor next to the Parcel one, with strings null and longs zero.
     */
    public KycCardList() {
    }

    protected KycCardList(Parcel in) {
        this.cardId = in.readString();
        this.accountHolderName = in.readString();
        this.bankCode = in.readString();
        this.cardNo = in.readString();
        this.bankName = in.readString();
        this.cardType = in.readString();
        this.cardOrg = in.readString();
        this.createTime = in.readLong();
        this.activateDate = in.readLong();
        this.expireFlag = in.readString();
        this.iconUrl = in.readString();
        this.city = in.readString();
        this.alias = in.readString();
        this.identity = in.readString();
    }

    public static final Parcelable.Creator<KycCardList> CREATOR = new Parcelable.Creator<KycCardList>() {
        @Override
        public KycCardList createFromParcel(Parcel source) {
            return new KycCardList(source);
        }

        @Override
        public KycCardList[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array creation
            // requires.
            return new KycCardList[size];
        }
    };
}
