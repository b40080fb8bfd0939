/*
 * Carries the amount, payment token and sub-bill number used to pay one sub-bill, packed into an
 * Android Parcel. writeToParcel writes paymentToken, then subBillNo, then paymentAmount. The
 * Parcel constructor and readFromParcel both read the fields back in that same order.
 */
package com.evdatro.android.hundun.dto.splitbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class PaySplitBillRequest implements Parcelable {

    public static final Parcelable.Creator<PaySplitBillRequest> CREATOR = new Parcelable.Creator<PaySplitBillRequest>() {


        @Override
        public PaySplitBillRequest createFromParcel(Parcel source) {
            return new PaySplitBillRequest(source);
        }

        @Override
        public PaySplitBillRequest[] newArray(int size) {
            return new PaySplitBillRequest[size];
        }
    };

    public HundunAmount paymentAmount;
    public String paymentToken;
    public String subBillNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentToken);
        dest.writeString(this.subBillNo);
        // paymentAmount is written last as a nested Parcelable. If this order changes, both
        // readers must change with it, or the fields come back misaligned.
        dest.writeParcelable(this.paymentAmount, flags);
    }

    public void readFromParcel(Parcel source) {
        this.paymentToken = source.readString();
        this.subBillNo = source.readString();
        // Passing the HundunAmount class loader lets the nested Parcelable be recreated on read.
        this.paymentAmount = source.readParcelable(HundunAmount.class.getClassLoader());
    }

    public PaySplitBillRequest() {
    }

    protected PaySplitBillRequest(Parcel in) {
        this.paymentToken = in.readString();
        this.subBillNo = in.readString();
        this.paymentAmount = in.readParcelable(HundunAmount.class.getClassLoader());
    }
}
