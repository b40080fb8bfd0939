/*
 * Parcelable record of one payment's outcome: order and payment numbers, channel, time strings,
 * status and message, amounts and fees, currency, memo, extension, buyer and seller, and a
 * redirect URL. writeToParcel and the Parcel constructor, used by CREATOR, must keep identical
 * sequences, because a Parcel stores values by position only. Every field is a string, so times
 * and amounts pass through without parsing or validation.
 */
package com.evdatro.android.paycode.domain.value.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResult implements Parcelable {
    public String orderNo;
    public String orderType;
    public String paymentOrderNo;
    public String instOrderNo;
    public String payChannel;
    public String gmtPay;
    public String gmtFinish;
    public String paymentStatus;
    public String returnMessage;
    public String gmtArrive;
    /**
     * Still parceled, in its own slot between returnMessage and orderAmount, so removing it means
     * dropping both its write and its read.
     */
    @Deprecated
    public String amount;
    public String orderAmount;
    public String payAmount;
    public String partnerFee;
    public String userFee;
    public String currencyCode;
    public String memo;
    public String extension;
    public String buyerId;
    public String buyerName;
    public String sellerName;
    public String redirectUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes gmtArrive right after gmtFinish, although it is declared after returnMessage; the
     * constructor reads it at that same spot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.orderType);
        dest.writeString(this.paymentOrderNo);
        dest.writeString(this.instOrderNo);
        dest.writeString(this.payChannel);
        dest.writeString(this.gmtPay);
        dest.writeString(this.gmtFinish);
        dest.writeString(this.gmtArrive);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.returnMessage);
        dest.writeString(this.amount);
        dest.writeString(this.orderAmount);
        dest.writeString(this.payAmount);
        dest.writeString(this.partnerFee);
        dest.writeString(this.userFee);
        dest.writeString(this.currencyCode);
        dest.writeString(this.memo);
        dest.writeString(this.extension);
        dest.writeString(this.buyerId);
        dest.writeString(this.buyerName);
        dest.writeString(this.sellerName);
        dest.writeString(this.redirectUrl);
    }

    /**
     * Reads the 22 strings in writeToParcel's order. If gmtArrive were read after returnMessage
     * instead, as the declarations list it, paymentStatus would get the arrival time,
     * returnMessage would get the status and gmtArrive would get the message.
     */
    protected PaymentResult(Parcel in) {
        this.orderNo = in.readString();
        this.orderType = in.readString();
        this.paymentOrderNo = in.readString();
        this.instOrderNo = in.readString();
        this.payChannel = in.readString();
        this.gmtPay = in.readString();
        this.gmtFinish = in.readString();
        this.gmtArrive = in.readString();
        this.paymentStatus = in.readString();
        this.returnMessage = in.readString();
        this.amount = in.readString();
        this.orderAmount = in.readString();
        this.payAmount = in.readString();
        this.partnerFee = in.readString();
        this.userFee = in.readString();
        this.currencyCode = in.readString();
        this.memo = in.readString();
        this.extension = in.readString();
        this.buyerId = in.readString();
        this.buyerName = in.readString();
        this.sellerName = in.readString();
        this.redirectUrl = in.readString();
    }

    /**
     * Android uses this to rebuild a PaymentResult from a parcel; the Parcel constructor is
     * protected, so code outside the package and subclasses gets instances only this way.
     */
    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel source) {
            return new PaymentResult(source);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
