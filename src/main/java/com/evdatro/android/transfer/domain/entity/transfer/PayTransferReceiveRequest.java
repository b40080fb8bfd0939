/*
 * Holds four strings for receiving a transfer and serializes them through Parcel so the request
 * can cross Android component boundaries. writeToParcel and the protected Parcel constructor must
 * agree on field order, and CREATOR hands that constructor to the framework.
 */
package com.evdatro.android.transfer.domain.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTransferReceiveRequest implements Parcelable {

    public String outTradeNo;//Order number
    public String notifyParam;//XML
    public String exchangeCurrency;//Currencies the user chose to receive
    public String outRejectNo;//Return TradeNo

    public PayTransferReceiveRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.notifyParam);
        dest.writeString(this.exchangeCurrency);
        dest.writeString(this.outRejectNo);
    }

    /**
     * Mirrors writeToParcel: outTradeNo, notifyParam, exchangeCurrency, outRejectNo. A null field
     * was written as a null string and reads back as null, so an unfilled request round-trips
     * unchanged.
     */
    protected PayTransferReceiveRequest(Parcel in) {
        this.outTradeNo = in.readString();
        this.notifyParam = in.readString();
        this.exchangeCurrency = in.readString();
        this.outRejectNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayTransferReceiveRequest> CREATOR = new Parcelable.Creator<PayTransferReceiveRequest>() {
        @Override
        public PayTransferReceiveRequest createFromParcel(Parcel source) {
            return new PayTransferReceiveRequest(source);
        }

        @Override
        public PayTransferReceiveRequest[] newArray(int size) {
            return new PayTransferReceiveRequest[size];
        }
    };
}
