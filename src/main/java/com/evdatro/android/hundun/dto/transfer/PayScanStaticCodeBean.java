/*
 * Holds seven strings, from uid to realName, and parcels them for hand-off between Android
 * components. writeToParcel, the Parcel constructor and readFromParcel all process the strings in
 * the same fixed order.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class PayScanStaticCodeBean implements Parcelable {
    public String uid;
    public String memberId;
    /**
     * The amount is a plain string and is parcelled as-is, with no numeric parsing.
     */
    public String amount;
    public String nickName;
    public String memo;
    public String memberName;
    public String realName;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.memberId);
        dest.writeString(this.amount);
        dest.writeString(this.nickName);
        dest.writeString(this.memo);
        dest.writeString(this.memberName);
        dest.writeString(this.realName);
    }

    public void readFromParcel(Parcel source) {
        this.uid = source.readString();
        this.memberId = source.readString();
        this.amount = source.readString();
        this.nickName = source.readString();
        this.memo = source.readString();
        this.memberName = source.readString();
        this.realName = source.readString();
    }

    public PayScanStaticCodeBean() {
    }

    /**
     * Every field is a string, so a shift in read order would not fail. It would silently put
     * values into the wrong fields, which is why the order must match writeToParcel exactly.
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
