/*
 * Extends the split bill order record with the current sub-bill, parcelled after all inherited
 * fields as a nested Parcelable.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class SplitBillInfoData extends SplitBillOrderData implements Parcelable {
    public SplitBillSubBillData currentSubBillInfo;

    protected SplitBillInfoData(Parcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel; SplitBillSubBillData's class loader lets
        // readParcelable locate its CREATOR, and a null sub-bill written by writeParcelable
        // returns null.
        currentSubBillInfo = in.readParcelable(SplitBillSubBillData.class.getClassLoader());
    }

    public static final Creator<SplitBillInfoData> CREATOR = new Creator<SplitBillInfoData>() {
        @Override
        public SplitBillInfoData createFromParcel(Parcel in) {
            return new SplitBillInfoData(in);
        }

        @Override
        public SplitBillInfoData[] newArray(int size) {
            return new SplitBillInfoData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.currentSubBillInfo, flags);

    }

    /**
     * Same order as the constructor: parent fields first, then currentSubBillInfo.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.currentSubBillInfo =
                source.readParcelable(SplitBillSubBillData.class.getClassLoader());
    }

    public SplitBillInfoData() {
    }
}
