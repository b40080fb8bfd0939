/*
 * Carries a payer's mobile and identity strings through Android Parcels; the Parcel constructor
 * and readFromParcel must read them in the order writeToParcel writes them, mobile first.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class PayerUserInfo implements Parcelable {
    public String mobile;
    public String identity;

    public static final Creator<PayerUserInfo> CREATOR = new Creator<PayerUserInfo>() {
        @Override
        public PayerUserInfo createFromParcel(Parcel in) {
            return new PayerUserInfo(in);
        }

        @Override
        public PayerUserInfo[] newArray(int size) {
            return new PayerUserInfo[size];
        }
    };

    protected PayerUserInfo(Parcel in) {
        mobile = in.readString();
        identity = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.identity);

    }

    /**
     * Refills an existing instance from a parcel positioned at data written by writeToParcel; each
     * null string written comes back as null.
     */
    public void readFromParcel(Parcel source) {
        this.mobile = source.readString();
        this.identity = source.readString();
    }

    public PayerUserInfo() {
    }
}
