/*
 * Parcelable result of a card-opening check: a status string, which its comment ties to
 * UpiCardOpeningStatus, and an error reason. Both strings travel in the order status, error.
 */
package com.evdatro.android.hundun.dto.upi;

import android.os.Parcel;
import android.os.Parcelable;

public class UpiCheckCardOpenStatus implements Parcelable {
    public String status;// UpiCardOpeningStatus

    /**
     * 失败原因.
     */
    public String error;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.error);
    }

    /**
     * Refills this instance in the same order writeToParcel used; either string may come back
     * null.
     */
    public void readFromParcel(Parcel source) {
        this.status = source.readString();
        this.error = source.readString();
    }

    public UpiCheckCardOpenStatus() {
    }

    protected UpiCheckCardOpenStatus(Parcel in) {
        this.status = in.readString();
        this.error = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and allocates arrays for typed
     * lists.
     */
    public static final Creator<UpiCheckCardOpenStatus> CREATOR = new Creator<UpiCheckCardOpenStatus>() {
        @Override
        public UpiCheckCardOpenStatus createFromParcel(Parcel source) {
            return new UpiCheckCardOpenStatus(source);
        }

        @Override
        public UpiCheckCardOpenStatus[] newArray(int size) {
            return new UpiCheckCardOpenStatus[size];
        }
    };
}
