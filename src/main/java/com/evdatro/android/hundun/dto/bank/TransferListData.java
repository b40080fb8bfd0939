/*
 * An immutable record of one transfer-history entry: creation time, amount and fee as doubles,
 * currency, three ids and display texts. Its fields are all final, so the only way to rebuild it
 * from a parcel is the Parcel constructor. writeToParcel writes one long, two doubles and seven
 * strings, and that constructor reads them in the same order. TransferHistoryResp parcels lists of
 * this class.
 */
package com.evdatro.android.hundun.dto.bank;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransferListData implements Parcelable {
    //创建时间
    public final long createTime;
    //交易金额
    public final double tradeAmount;
    //手续费金额
    public final double fee;
    //币种
    public final String currencyCode;
    //账单id
    public final String billId;
    //订单id
    public final String orderNo;
    //支付订单号
    public final String paymentOrderNo;
    //文案1
    public final String showText1;
    //文案2
    public final String showText2;
    //备注
    public final String memo;

    /**
     * Takes the ten values in field order; because the fields are final, changing any value
     * requires a new instance.
     */
    public TransferListData(long createTime, double tradeAmount, double fee, String currencyCode, String billId, String orderNo, String paymentOrderNo, String showText1, String showText2, String memo) {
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
        // The write order is one long, then two doubles, then the strings. The Parcel constructor
        // must match it exactly, or every later field reads the wrong bytes.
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
     * Java requires each final field to be assigned exactly once here, and the parcel reads do
     * this in write order.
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

    public static final Creator<TransferListData> CREATOR = new Creator<TransferListData>() {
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
