/*
 * Parcelable name/value row for a bill detail, with style and type strings alongside.
 * writeToParcel, readFromParcel and the Parcel constructor all use the order name, value, style,
 * type, so a change to one must be made in all three.
 */
package com.evdatro.android.hundun.dto.txn;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailKVInfo implements Parcelable {
    public String name;
    public String value;
    public String style;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.style);
        dest.writeString(this.type);
    }

    /**
     * Refills this instance in place; the parcel must be positioned at the start of this record's
     * four strings.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
        this.style = source.readString();
        this.type = source.readString();
    }

    public BillDetailKVInfo() {
    }

    protected BillDetailKVInfo(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.style = in.readString();
        this.type = in.readString();
    }

    /**
     * Lets a parcel or a typed list rebuild BillDetailKVInfo through the protected constructor.
     */
    public static final Creator<BillDetailKVInfo> CREATOR = new Creator<BillDetailKVInfo>() {
        @Override
        public BillDetailKVInfo createFromParcel(Parcel source) {
            return new BillDetailKVInfo(source);
        }

        @Override
        public BillDetailKVInfo[] newArray(int size) {
            return new BillDetailKVInfo[size];
        }
    };
}
