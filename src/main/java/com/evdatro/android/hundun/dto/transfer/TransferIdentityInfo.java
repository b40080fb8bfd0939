/*
 * Adds a payeeMobile string to the parcelable payee record of TransferPayeeMobileInfo. The
 * parent's fields always come first in the parcel and payeeMobile follows. writeToParcel,
 * readFromParcel and the Parcel constructor must all keep that order.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;

public class TransferIdentityInfo extends TransferPayeeMobileInfo {

    public String payeeMobile;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first, so the reads in readFromParcel and the constructor
        // find the same layout.
        super.writeToParcel(dest, flags);
        dest.writeString(this.payeeMobile);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.payeeMobile = source.readString();
    }

    public TransferIdentityInfo() {
    }

    /**
     * super(in) reads the parent's fields before payeeMobile, matching writeToParcel.
     */
    protected TransferIdentityInfo(Parcel in) {
        super(in);
        this.payeeMobile = in.readString();
    }

    /**
     * Rebuilding with the parent's CREATOR would leave the extra string unread, so this class
     * needs its own.
     */
    public static final Creator<TransferIdentityInfo> CREATOR = new Creator<TransferIdentityInfo>() {
        @Override
        public TransferIdentityInfo createFromParcel(Parcel source) {
            return new TransferIdentityInfo(source);
        }

        @Override
        public TransferIdentityInfo[] newArray(int size) {
            return new TransferIdentityInfo[size];
        }
    };
}
