/*
 * Parcelable description of one cover: a subject, a coverId and nine further strings for transfer
 * bubble, cash gift and currency icon states. CoverPolyKey keeps lists of these. writeToParcel
 * writes all eleven strings in a fixed order, and readFromParcel and the Parcel constructor read
 * them back in exactly that order, since the Parcel stores values by position only.
 */
package com.evdatro.android.hundun.dto.cover;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverInfoBean implements Parcelable {
    public String subject;
    public String coverId;
    public String transferBubbleActive;
    public String transferBubbleInactive;
    public String cashGiftBubbleActive;
    public String cashGiftBubbleInactive;
    public String receiveCashGiftActive;
    public String receiveCashGiftInactive;
    public String receiveCashGiftDetail;
    public String transferBubbleRejected;
    public String currencyIcon;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven writes in declaration order form the Parcel layout; if one is dropped or moved
        // here but not in both readers, every later field shifts, for example with coverId
        // removed, coverId would receive the transferBubbleActive string and currencyIcon would
        // read past the end.
        dest.writeString(this.subject);
        dest.writeString(this.coverId);
        dest.writeString(this.transferBubbleActive);
        dest.writeString(this.transferBubbleInactive);
        dest.writeString(this.cashGiftBubbleActive);
        dest.writeString(this.cashGiftBubbleInactive);
        dest.writeString(this.receiveCashGiftActive);
        dest.writeString(this.receiveCashGiftInactive);
        dest.writeString(this.receiveCashGiftDetail);
        dest.writeString(this.transferBubbleRejected);
        dest.writeString(this.currencyIcon);
    }

    public void readFromParcel(Parcel source) {
        // Refills an existing instance in place using the same eleven-string order as
        // writeToParcel.
        this.subject = source.readString();
        this.coverId = source.readString();
        this.transferBubbleActive = source.readString();
        this.transferBubbleInactive = source.readString();
        this.cashGiftBubbleActive = source.readString();
        this.cashGiftBubbleInactive = source.readString();
        this.receiveCashGiftActive = source.readString();
        this.receiveCashGiftInactive = source.readString();
        this.receiveCashGiftDetail = source.readString();
        this.transferBubbleRejected = source.readString();
        this.currencyIcon = source.readString();
    }

    public CoverInfoBean() {
    }

    protected CoverInfoBean(Parcel in) {
        // Same read sequence as readFromParcel; the two must be kept identical.
        this.subject = in.readString();
        this.coverId = in.readString();
        this.transferBubbleActive = in.readString();
        this.transferBubbleInactive = in.readString();
        this.cashGiftBubbleActive = in.readString();
        this.cashGiftBubbleInactive = in.readString();
        this.receiveCashGiftActive = in.readString();
        this.receiveCashGiftInactive = in.readString();
        this.receiveCashGiftDetail = in.readString();
        this.transferBubbleRejected = in.readString();
        this.currencyIcon = in.readString();
    }

    /**
     * CoverPolyKey passes this CREATOR to createTypedArrayList to rebuild its covers list.
     */
    public static final Parcelable.Creator<CoverInfoBean> CREATOR = new Parcelable.Creator<CoverInfoBean>() {
        @Override
        public CoverInfoBean createFromParcel(Parcel source) {
            return new CoverInfoBean(source);
        }

        @Override
        public CoverInfoBean[] newArray(int size) {
            return new CoverInfoBean[size];
        }
    };
}
