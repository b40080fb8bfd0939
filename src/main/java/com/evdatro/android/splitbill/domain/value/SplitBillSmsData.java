/*
 * Holds a sub-bill number with a contact name and mobile, parcelled in the order subBillNo, name,
 * mobile; equality and hashing depend on the mobile alone.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SplitBillSmsData implements Parcelable {
    public String subBillNo;
    public String name;
    public String mobile;

    protected SplitBillSmsData(Parcel in) {
        subBillNo = in.readString();
        name = in.readString();
        mobile = in.readString();
    }

    /**
     * Two entries for the same mobile are equal regardless of name or subBillNo, so a Set keeps
     * only the first added; entries with null mobiles are equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SplitBillSmsData that = (SplitBillSmsData) o;
        return Objects.equals(mobile, that.mobile);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mobile);
    }

    public static final Creator<SplitBillSmsData> CREATOR = new Creator<SplitBillSmsData>() {
        @Override
        public SplitBillSmsData createFromParcel(Parcel in) {
            return new SplitBillSmsData(in);
        }

        @Override
        public SplitBillSmsData[] newArray(int size) {
            return new SplitBillSmsData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subBillNo);
        dest.writeString(this.name);
        dest.writeString(this.mobile);

    }

    public void readFromParcel(Parcel source) {
        this.subBillNo = source.readString();
        this.name = source.readString();
        this.mobile = source.readString();
    }

    public SplitBillSmsData() {
    }

    /**
     * Leaves subBillNo null; an instance built here and parcelled writes a null string first,
     * which reads back as null.
     */
    public SplitBillSmsData(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }
}
