/*
 * Extends the split bill order record with a sub-bill number for history list rows, parcelling all
 * inherited fields first and subBillNo last.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class SplitBillHistoryListData extends SplitBillOrderData implements Parcelable {
    public String subBillNo;

    protected SplitBillHistoryListData(Parcel in) {
        // The parent constructor must consume its fields before subBillNo is read, matching
        // writeToParcel calling super before writing subBillNo.
        super(in);
        subBillNo = in.readString();
    }

    /**
     * Declaring its own CREATOR lets unparcelling rebuild this subtype rather than a plain
     * SplitBillOrderData.
     */
    public static final Creator<SplitBillHistoryListData> CREATOR = new Creator<SplitBillHistoryListData>() {
        @Override
        public SplitBillHistoryListData createFromParcel(Parcel in) {
            return new SplitBillHistoryListData(in);
        }

        @Override
        public SplitBillHistoryListData[] newArray(int size) {
            return new SplitBillHistoryListData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.subBillNo);

    }

    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.subBillNo = source.readString();
    }

    public SplitBillHistoryListData() {
    }
}
