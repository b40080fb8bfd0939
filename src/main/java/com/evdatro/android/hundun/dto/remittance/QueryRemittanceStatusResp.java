/*
 * Holds an order number and an order status, both as strings, and parcels them in that order.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryRemittanceStatusResp implements Parcelable {

    public String orderNo;
    /**
     * The status is kept as free text, not an enum, so any value passes through the parcel
     * unchanged.
     */
    public String orderStatus;




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both readers take orderNo first and orderStatus second; changing only one side would
        // swap the two.
        dest.writeString(this.orderNo);
        dest.writeString(this.orderStatus);
    }

    /**
     * Refills this instance from a parcel positioned at these two strings.
     */
    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        this.orderStatus = source.readString();
    }

    public QueryRemittanceStatusResp() {
    }

    protected QueryRemittanceStatusResp(Parcel in) {
        this.orderNo = in.readString();
        this.orderStatus = in.readString();
    }

    public static final Parcelable.Creator<QueryRemittanceStatusResp> CREATOR = new Parcelable.Creator<QueryRemittanceStatusResp>() {
        @Override
        public QueryRemittanceStatusResp createFromParcel(Parcel source) {
            return new QueryRemittanceStatusResp(source);
        }

        @Override
        public QueryRemittanceStatusResp[] newArray(int size) {
            return new QueryRemittanceStatusResp[size];
        }
    };
}
