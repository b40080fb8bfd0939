/*
 * Wraps a list of RegisteredPlatFrom so it can be passed in a Parcel; the list is written with
 * writeTypedList and rebuilt by createTypedArrayList with the element CREATOR, in both the Parcel
 * constructor and readFromParcel.
 */
package com.evdatro.android.hundun.dto.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RegisteredPlatFroms implements Parcelable {
    public List<RegisteredPlatFrom> platforms;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count and read back as null.
        dest.writeTypedList(platforms);
    }

    public void readFromParcel(Parcel source) {
        // Assigns a freshly created list, dropping whatever list the object held before.
        platforms = source.createTypedArrayList(RegisteredPlatFrom.CREATOR);
    }

    public RegisteredPlatFroms() {
    }

    protected RegisteredPlatFroms(Parcel in) {
        platforms = in.createTypedArrayList(RegisteredPlatFrom.CREATOR);
    }

    public static final Parcelable.Creator<RegisteredPlatFroms> CREATOR = new Parcelable.Creator<RegisteredPlatFroms>() {
        @Override
        public RegisteredPlatFroms createFromParcel(Parcel source) {
            return new RegisteredPlatFroms(source);
        }

        @Override
        public RegisteredPlatFroms[] newArray(int size) {
            return new RegisteredPlatFroms[size];
        }
    };
}
