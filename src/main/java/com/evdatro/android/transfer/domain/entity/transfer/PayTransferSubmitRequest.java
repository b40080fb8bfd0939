/*
 * Bundles the thirteen fields sent to submit a transfer, from order and scene codes through payer
 * and payee account details, amount and currency, memos, a notify parameter and a cover id, and
 * moves them through Parcel. Every field is a String, including amount, so the value is kept
 * exactly as set with no numeric rounding. The one rule between the members is that writeToParcel
 * and the Parcel constructor share a single field order.
 */
package com.evdatro.android.transfer.domain.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTransferSubmitRequest implements Parcelable {

    public String outTradeNo;

    public String paySceneCode;

    public String transferType;

    public String payerAccountType;

    public String cardId;

    public String identity;

    public String payeeAccountType;

    /**
     * The amount travels as text; nothing here parses or checks it, so whatever format the caller
     * sets passes through unchanged.
     */
    public String amount;

    public String currencyCode;

    public String memo;

    public String payeeMemo;

    public String notifyParam;

    public String coverId;



    public PayTransferSubmitRequest() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeString(this.paySceneCode);
        dest.writeString(this.transferType);
        dest.writeString(this.payerAccountType);
        dest.writeString(this.cardId);
        dest.writeString(this.identity);
        dest.writeString(this.payeeAccountType);
        dest.writeString(this.amount);
        dest.writeString(this.currencyCode);
        dest.writeString(this.memo);
        dest.writeString(this.payeeMemo);
        dest.writeString(this.notifyParam);
        dest.writeString(this.coverId);
    }

    /**
     * Reads in writeToParcel's order; adding a field means inserting it at the same position in
     * both methods.
     */
    protected PayTransferSubmitRequest(Parcel in) {
        this.outTradeNo = in.readString();
        this.paySceneCode = in.readString();
        this.transferType = in.readString();
        this.payerAccountType = in.readString();
        this.cardId = in.readString();
        this.identity = in.readString();
        this.payeeAccountType = in.readString();
        this.amount = in.readString();
        this.currencyCode = in.readString();
        this.memo = in.readString();
        this.payeeMemo = in.readString();
        this.notifyParam = in.readString();
        this.coverId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayTransferSubmitRequest> CREATOR = new Parcelable.Creator<PayTransferSubmitRequest>() {
        @Override
        public PayTransferSubmitRequest createFromParcel(Parcel source) {
            return new PayTransferSubmitRequest(source);
        }

        @Override
        public PayTransferSubmitRequest[] newArray(int size) {
            return new PayTransferSubmitRequest[size];
        }
    };
}
