/*
 * A request naming a bill by id and type, made Parcelable so it can be put into Android intents
 * and bundles.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailRequest implements Parcelable {

    public String billId;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor must read the fields in this same order, billId then type;
        // swapping either side would put each value in the other field.
        dest.writeString(this.billId);
        dest.writeString(this.type);
    }

    public BillDetailRequest() {
    }

    protected BillDetailRequest(Parcel in) {
        this.billId = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<BillDetailRequest> CREATOR = new Parcelable.Creator<BillDetailRequest>() {
        @Override
        public BillDetailRequest createFromParcel(Parcel source) {
            return new BillDetailRequest(source);
        }

        @Override
        public BillDetailRequest[] newArray(int size) {
            return new BillDetailRequest[size];
        }
    };
}
