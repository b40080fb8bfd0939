/*
 * Holds the data for sending a red packet: a trade number, a payment number, a pay token, an
 * amount and a currency. It parcels these five strings in declaration order. The amount stays a
 * String, so no numeric parsing or rounding happens during parceling, and null values survive the
 * round trip.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

public class RedpgkSendBean implements Parcelable {
    public String outTradeNo;
    public String paymentNo;
    public String payToken;
    public String amount;
    public String currency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.paymentNo);
        dest.writeString(this.payToken);
        dest.writeString(this.amount);
        dest.writeString(this.currency);
    }

    /**
     * Mirrors the protected constructor read for read, so keep both in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        this.paymentNo = source.readString();
        this.payToken = source.readString();
        this.amount = source.readString();
        this.currency = source.readString();
    }

    public RedpgkSendBean() {
    }

    protected RedpgkSendBean(Parcel in) {
        this.outTradeNo = in.readString();
        this.paymentNo = in.readString();
        this.payToken = in.readString();
        this.amount = in.readString();
        this.currency = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the bean from a Parcel, and it also supplies typed
     * arrays when asked.
     */
    public static final Creator<RedpgkSendBean> CREATOR = new Creator<RedpgkSendBean>() {
        @Override
        public RedpgkSendBean createFromParcel(Parcel source) {
            return new RedpgkSendBean(source);
        }

        @Override
        public RedpgkSendBean[] newArray(int size) {
            return new RedpgkSendBean[size];
        }
    };
}
