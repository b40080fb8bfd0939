/*
 * Wraps one bill number string so it can pass through an Android Parcel. The creator, the Parcel
 * constructor and readFromParcel each read back the single string that writeToParcel writes.
 */
package com.evdatro.android.hundun.dto.splitbill;

import android.os.Parcel;
import android.os.Parcelable;

public class BillNo implements Parcelable {

    public static final Parcelable.Creator<BillNo> CREATOR=new Parcelable.Creator<BillNo>(){

        @Override
        public BillNo createFromParcel(Parcel source) {
            return new BillNo(source);
        }

        @Override
        public BillNo[] newArray(int size) {
            return new BillNo[size];
        }
    };

    /**
     * Static factory that gives the same result as the String constructor.
     */
    public static BillNo with(String billNo) {
        return new BillNo(billNo);
    }

    public String billNo;

    public BillNo(String billNo) {
        this.billNo = billNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billNo);
    }

    /**
     * Overwrites billNo from the next string in the parcel, so it must stay in step with
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.billNo=source.readString();
    }

    /**
     * The no-arg constructor leaves billNo null.
     */
    public BillNo() {
    }

    protected BillNo(Parcel in) {
        this.billNo = in.readString();
    }
}
