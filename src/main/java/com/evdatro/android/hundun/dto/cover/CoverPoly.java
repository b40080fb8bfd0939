/*
 * Parcelable pair of CoverPolyKey groups held in the AED and GP fields. Each is written with
 * writeParcelable, which records the class name before the content, and read back with
 * readParcelable using CoverPolyKey's class loader, AED first and then GP.
 */
package com.evdatro.android.hundun.dto.cover;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverPoly implements Parcelable {
    public CoverPolyKey AED;
    public CoverPolyKey GP;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null group is written as a null marker and comes back as null.
        dest.writeParcelable(this.AED, flags);
        dest.writeParcelable(this.GP, flags);
    }

    public void readFromParcel(Parcel source) {
        // Order must match writeToParcel: AED first, then GP.
        this.AED = source.readParcelable(CoverPolyKey.class.getClassLoader());
        this.GP = source.readParcelable(CoverPolyKey.class.getClassLoader());
    }

    public CoverPoly() {
    }

    protected CoverPoly(Parcel in) {
        this.AED = in.readParcelable(CoverPolyKey.class.getClassLoader());
        this.GP = in.readParcelable(CoverPolyKey.class.getClassLoader());
    }

    public static final Parcelable.Creator<CoverPoly> CREATOR = new Parcelable.Creator<CoverPoly>() {
        @Override
        public CoverPoly createFromParcel(Parcel source) {
            return new CoverPoly(source);
        }

        @Override
        public CoverPoly[] newArray(int size) {
            return new CoverPoly[size];
        }
    };
}
