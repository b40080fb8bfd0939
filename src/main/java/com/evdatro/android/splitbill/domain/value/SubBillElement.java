/*
 * Holds five strings (name, receiving target, target type, host app and sub-bill number),
 * parcelled in that order by writeToParcel and read back in the same order by the Parcel
 * constructor and readFromParcel.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class SubBillElement implements Parcelable {
    public String name;
    public String receivingTarget;
    public String targetType;
    public String hostApp;
    public String subBillNo;

    /**
     * Each readString must match the position of its writeString; swapping two reads silently
     * exchanges their values because all five fields are strings.
     */
    protected SubBillElement(Parcel in) {
        name = in.readString();
        receivingTarget = in.readString();
        targetType = in.readString();
        hostApp = in.readString();
        subBillNo = in.readString();
    }

    public static final Creator<SubBillElement> CREATOR = new Creator<SubBillElement>() {
        @Override
        public SubBillElement createFromParcel(Parcel in) {
            return new SubBillElement(in);
        }

        @Override
        public SubBillElement[] newArray(int size) {
            return new SubBillElement[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and come back null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.receivingTarget);
        dest.writeString(this.targetType);
        dest.writeString(this.hostApp);
        dest.writeString(this.subBillNo);

    }

    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.receivingTarget = source.readString();
        this.targetType = source.readString();
        this.hostApp = source.readString();
        this.subBillNo = source.readString();
    }

    public SubBillElement() {
    }
}
