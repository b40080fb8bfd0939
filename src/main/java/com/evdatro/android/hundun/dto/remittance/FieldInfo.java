/*
 * Holds three strings, name, value and id, and copies them to and from a Parcel in that order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class FieldInfo implements Parcelable {
    public String name;
    public String value;
    public String id;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in declaration order, and readFromParcel and the Parcel
        // constructor read them back in the same order; a null string stays null.
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.id);
    }

    /**
     * Overwrites all three fields of this instance rather than making a new one.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
        this.id = source.readString();
    }

    public FieldInfo() {
    }

    protected FieldInfo(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<FieldInfo> CREATOR = new Parcelable.Creator<FieldInfo>() {
        @Override
        public FieldInfo createFromParcel(Parcel source) {
            return new FieldInfo(source);
        }

        @Override
        public FieldInfo[] newArray(int size) {
            return new FieldInfo[size];
        }
    };
}
