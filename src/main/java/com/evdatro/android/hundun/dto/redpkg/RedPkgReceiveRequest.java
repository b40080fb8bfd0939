/*
 * Bundles the five strings used to request receiving a red packet: two trade numbers, a ticket, a
 * notify parameter and an exchange currency. It parcels them as plain strings in declaration
 * order. Any of them may be null, because writeString and readString carry null through the round
 * trip.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPkgReceiveRequest implements Parcelable {

    public String outTradeNo;
    public String receiveOutTradeNo;
    public String ticket;
    public String notifyParam;
    public String exchangeCurrency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.receiveOutTradeNo);
        dest.writeString(this.ticket);
        dest.writeString(this.notifyParam);
        dest.writeString(this.exchangeCurrency);
    }

    /**
     * Performs the same five reads as the protected constructor. A new field has to be added to
     * writeToParcel, to this method and to the constructor at the same position.
     */
    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        this.receiveOutTradeNo = source.readString();
        this.ticket = source.readString();
        this.notifyParam = source.readString();
        this.exchangeCurrency = source.readString();
    }

    public RedPkgReceiveRequest() {
    }

    protected RedPkgReceiveRequest(Parcel in) {
        this.outTradeNo = in.readString();
        this.receiveOutTradeNo = in.readString();
        this.ticket = in.readString();
        this.notifyParam = in.readString();
        this.exchangeCurrency = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the request when it is read from a Parcel.
     */
    public static final Creator<RedPkgReceiveRequest> CREATOR = new Creator<RedPkgReceiveRequest>() {
        @Override
        public RedPkgReceiveRequest createFromParcel(Parcel source) {
            return new RedPkgReceiveRequest(source);
        }

        @Override
        public RedPkgReceiveRequest[] newArray(int size) {
            return new RedPkgReceiveRequest[size];
        }
    };
}
