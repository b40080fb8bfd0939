/*
 * Wraps a single int package version in a Parcelable so it can be passed between Android
 * components.
 */
package com.evdatro.android.applet.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public final class PackageVersion implements Parcelable {
    /**
     * Public and mutable; an instance from the no-argument constructor holds 0 until it is set.
     */
    public int packageVersion;

    public PackageVersion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packageVersion);
    }

    public void readFromParcel(Parcel source) {
        this.packageVersion = source.readInt();
    }

    /**
     * Reads the one int written by writeToParcel, as readFromParcel does for an existing instance.
     */
    protected PackageVersion(Parcel in) {
        this.packageVersion = in.readInt();
    }

    public static final Creator<PackageVersion> CREATOR = new Creator<PackageVersion>() {
        @Override
        public PackageVersion createFromParcel(Parcel source) {
            return new PackageVersion(source);
        }

        @Override
        public PackageVersion[] newArray(int size) {
            return new PackageVersion[size];
        }
    };
}
