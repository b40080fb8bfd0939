/*
 * Immutable entry of a transfer list: creation time, trade amount and fee, currency, three
 * identifiers, two display texts and a memo. Android can pass it between components as a
 * Parcelable. Every field is final and assigned once, either by the public constructor or by the
 * Parcel constructor that CREATOR calls. writeToParcel and that constructor must keep the same
 * field order and types.
 */
package com.evdatro.android.withdraw.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransferListData implements Parcelable {
    public final long createTime;
    /**
     * tradeAmount and fee are doubles, so values such as 0.1 are held as the nearest binary
     * approximation.
     */
    public final double tradeAmount;
    public final double fee;
    public final String currencyCode;
    public final String billId;
    public final String orderNo;
    public final String paymentOrderNo;
    public final String showText1;
    public final String showText2;
    public final String memo;

    public TransferListData(long createTime,
                            double tradeAmount,
                            double fee,
                            String currencyCode,
                            String billId,
                            String orderNo,
                            String paymentOrderNo,
                            String showText1,
                            String showText2,
                            String memo) {
        this.createTime = createTime;
        this.tradeAmount = tradeAmount;
        this.fee = fee;
        this.currencyCode = currencyCode;
        this.billId = billId;
        this.orderNo = orderNo;
        this.paymentOrderNo = paymentOrderNo;
        this.showText1 = showText1;
        this.showText2 = showText2;
        this.memo = memo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long and the two doubles go first, then the strings; the Parcel constructor reads
        // the same types in the same sequence, and reading with a different type would misread
        // every field after it.
        dest.writeLong(this.createTime);
        dest.writeDouble(this.tradeAmount);
        dest.writeDouble(this.fee);
        dest.writeString(this.currencyCode);
        dest.writeString(this.billId);
        dest.writeString(this.orderNo);
        dest.writeString(this.paymentOrderNo);
        dest.writeString(this.showText1);
        dest.writeString(this.showText2);
        dest.writeString(this.memo);
    }

    /**
     * Assigns each final field exactly once from the Parcel, in writeToParcel's order.
     */
    protected TransferListData(Parcel in) {
        this.createTime = in.readLong();
        this.tradeAmount = in.readDouble();
        this.fee = in.readDouble();
        this.currencyCode = in.readString();
        this.billId = in.readString();
        this.orderNo = in.readString();
        this.paymentOrderNo = in.readString();
        this.showText1 = in.readString();
        this.showText2 = in.readString();
        this.memo = in.readString();
    }

    public static final Parcelable.Creator<TransferListData> CREATOR = new Parcelable.Creator<TransferListData>() {
        @Override
        public TransferListData createFromParcel(Parcel source) {
            return new TransferListData(source);
        }

        @Override
        public TransferListData[] newArray(int size) {
            return new TransferListData[size];
        }
    };
}
