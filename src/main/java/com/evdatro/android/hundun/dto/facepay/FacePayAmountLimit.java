/*
 * Parcelable holder for a BigDecimal amount limit, written and read as one Serializable value.
 * writeToParcel, readFromParcel and the protected constructor must agree on this single-field
 * layout. CREATOR builds instances through the protected constructor when a Parcel is unpacked.
 */
package com.evdatro.android.hundun.dto.facepay;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class FacePayAmountLimit implements Parcelable {
    public BigDecimal amountLimit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BigDecimal is not Parcelable, so it travels through Java serialization; a null limit is
        // written as null and read back as null.
        dest.writeSerializable(this.amountLimit);
    }

    public void readFromParcel(Parcel source) {
        this.amountLimit = (BigDecimal) source.readSerializable();
    }

    public FacePayAmountLimit() {
    }

    protected FacePayAmountLimit(Parcel in) {
        this.amountLimit = (BigDecimal) in.readSerializable();
    }

    public static final Creator<FacePayAmountLimit> CREATOR = new Creator<FacePayAmountLimit>() {
        @Override
        public FacePayAmountLimit createFromParcel(Parcel source) {
            return new FacePayAmountLimit(source);
        }

        @Override
        public FacePayAmountLimit[] newArray(int size) {
            return new FacePayAmountLimit[size];
        }
    };
}
