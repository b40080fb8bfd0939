/*
 * Parcelable result of submitting a mobile transfer: a token, the order number and the memo.
 * Strings are written and read in the same order, token, order number, memo; keep both sides
 * matched.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileTransferSubmitBean implements Parcelable {
    public String token;
    public String orderNo;
    public String memo;

    /**
     * Public so it can be called directly as well as through CREATOR; it consumes three strings
     * from the parcel's current position.
     */
    public MobileTransferSubmitBean(Parcel in) {
        token = in.readString();
        orderNo = in.readString();
        memo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(orderNo);
        dest.writeString(memo);
    }

    public static final Creator<MobileTransferSubmitBean> CREATOR = new Creator<MobileTransferSubmitBean>() {
        @Override
        public MobileTransferSubmitBean createFromParcel(Parcel in) {
            return new MobileTransferSubmitBean(in);
        }

        @Override
        public MobileTransferSubmitBean[] newArray(int size) {
            return new MobileTransferSubmitBean[size];
        }
    };
    /**
     * No-arg constructor for building the bean field by field; all fields start null.
     */
    public MobileTransferSubmitBean(){

    }
}
