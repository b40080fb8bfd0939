/*
 * Holds the string fields of a cover (subject, id, bubble and cash-gift entries, currency icon)
 * and makes them Parcelable. Parcel fields have no names, so the constructor must read them in
 * exactly the order writeToParcel writes them. That order is not the declaration order:
 * transferBubbleRejected comes after receiveCashGiftDetail in both methods. Any new field must go
 * at the same position in both.
 */
package com.evdatro.android.transfer.domain.entity.cover;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverInfoBean implements Parcelable {
    public String subject;
    public String coverId;
    public String transferBubbleActive;
    public String transferBubbleInactive;
    public String transferBubbleRejected;
    public String cashGiftBubbleActive;
    public String cashGiftBubbleInactive;
    public String receiveCashGiftActive;
    public String receiveCashGiftInactive;
    public String receiveCashGiftDetail;
    public String currencyIcon;

    /**
     * Used only through CREATOR; each readString consumes the next value that writeToParcel wrote.
     */
    protected CoverInfoBean(Parcel in) {
        subject = in.readString();
        coverId = in.readString();
        transferBubbleActive = in.readString();
        transferBubbleInactive = in.readString();
        cashGiftBubbleActive = in.readString();
        cashGiftBubbleInactive = in.readString();
        receiveCashGiftActive = in.readString();
        receiveCashGiftInactive = in.readString();
        receiveCashGiftDetail = in.readString();
        transferBubbleRejected = in.readString();
        currencyIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(subject);
      dest.writeString(coverId);
      dest.writeString(transferBubbleActive);
      dest.writeString(transferBubbleInactive);
      dest.writeString(cashGiftBubbleActive);
      dest.writeString(cashGiftBubbleInactive);
      dest.writeString(receiveCashGiftActive);
      dest.writeString(receiveCashGiftInactive);
      dest.writeString(receiveCashGiftDetail);
      dest.writeString(transferBubbleRejected);
      dest.writeString(currencyIcon);

    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild instances and arrays of this type.
     */
    public static final Creator<CoverInfoBean> CREATOR = new Creator<CoverInfoBean>() {
        @Override
        public CoverInfoBean createFromParcel(Parcel in) {
            return new CoverInfoBean(in);
        }

        @Override
        public CoverInfoBean[] newArray(int size) {
            return new CoverInfoBean[size];
        }
    };

}
