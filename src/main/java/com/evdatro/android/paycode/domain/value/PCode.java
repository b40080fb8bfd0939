/*
 * Holds a QR code string and a bar code string and moves them through an Android Parcel.
 * writeToParcel, readFromParcel and the Parcel constructor all handle the fields in the same
 * order, qrCode then barCode.
 */
package com.evdatro.android.paycode.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class PCode implements Parcelable {
    public String qrCode;
    public String barCode;

    public PCode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both readers expect qrCode first, so reordering these writes would swap the two values
        // on the other side.
        dest.writeString(this.qrCode);
        dest.writeString(this.barCode);
    }

    public void readFromParcel(Parcel source) {
        this.qrCode = source.readString();
        this.barCode = source.readString();
    }

    protected PCode(Parcel in) {
        this.qrCode = in.readString();
        this.barCode = in.readString();
    }

    public static final Parcelable.Creator<PCode> CREATOR = new Parcelable.Creator<PCode>() {
        @Override
        public PCode createFromParcel(Parcel source) {
            return new PCode(source);
        }

        @Override
        public PCode[] newArray(int size) {
            return new PCode[size];
        }
    };
}
