/*
 * A Parcelable bean of seven strings that can be passed between Android components. writeToParcel
 * and the Parcel constructor both process uid, memberId, amount, nickName, memo, memberName and
 * realName in the same order, and CREATOR uses that constructor to rebuild instances. Every field
 * is a String, so amount is kept as text rather than a number.
 */
package com.evdatro.android.transfer.domain.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class PayScanStaticCodeBean implements Parcelable {

    public String uid;
    public String memberId;
    public String amount;
    public String nickName;
    public String memo;
    public String memberName;
    public String realName;


    /**
     * Protected, so only subclasses or classes in this package can create an empty bean; its
     * fields all start as null.
     */
    protected PayScanStaticCodeBean() {
    }


    /**
     * Reads must follow the exact order used in writeToParcel, because a Parcel has no field
     * names; swapping two reads would silently put each value in the other field.
     */
    protected PayScanStaticCodeBean(Parcel in) {
        this.uid = in.readString();
        this.memberId = in.readString();
        this.amount = in.readString();
        this.nickName = in.readString();
        this.memo = in.readString();
        this.memberName = in.readString();
        this.realName = in.readString();
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are included.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.memberId);
        dest.writeString(this.amount);
        dest.writeString(this.nickName);
        dest.writeString(this.memo);
        dest.writeString(this.memberName);
        dest.writeString(this.realName);
    }
    /**
     * Android finds this field by the name CREATOR, so it must stay public, static and named
     * exactly this for unparcelling to work.
     */
    public static final Parcelable.Creator<PayScanStaticCodeBean> CREATOR = new Parcelable.Creator<PayScanStaticCodeBean>() {
        @Override
        public PayScanStaticCodeBean createFromParcel(Parcel source) {
            return new PayScanStaticCodeBean(source);
        }

        @Override
        public PayScanStaticCodeBean[] newArray(int size) {
            return new PayScanStaticCodeBean[size];
        }
    };
}
