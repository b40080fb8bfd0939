/*
 * Holds the outcome of receiving a transfer: order identifiers and status, four timestamps, both
 * party ids, the amount as a Money object, return texts, and a list of LimitUiBean prompts. It
 * travels as a Parcelable, so writeToParcel and the Parcel constructor must keep one shared
 * sequence of string, long, nested Parcelable and typed-list writes. CREATOR exposes that
 * constructor to Android.
 */
package com.evdatro.android.transfer.domain.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.transfer.domain.entity.limit.LimitUiBean;
import com.evdatro.android.transfer.domain.value.Money;

import java.util.List;

public class PayTransferReceiveResultBean implements Parcelable {


    public String outTradeNo;
    /**
     * The timestamps are primitive longs, so an unset time parcels as 0 rather than null.
     */
    public long transferTime;
    public long receivedTime;
    public String orderNo;
    public String orderStatus;
    public long rejectedTime;
    public String payMethod;
    public String tipsText;
    public long refundedTime;
    public String payerUid;
    public String payeeUid;
    public String memo;
    public Money tradeAmount;
    public String returnStatus;
    public String iconUrl;
    public String returnMsg;//Intercepting message: Reason for interception - Multicurrency interception
    public String returnTitle;
    public String showValue;
    public List<LimitUiBean> contents;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeLong(this.transferTime);
        dest.writeLong(this.receivedTime);
        dest.writeString(this.orderNo);
        dest.writeString(this.orderStatus);
        dest.writeLong(this.rejectedTime);
        dest.writeString(this.payMethod);
        dest.writeString(this.tipsText);
        dest.writeLong(this.refundedTime);
        dest.writeString(this.payerUid);
        dest.writeString(this.payeeUid);
        dest.writeString(this.memo);
        // writeParcelable records the class name before the Money data, so a null tradeAmount is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.tradeAmount, flags);
        dest.writeString(this.returnStatus);
        dest.writeString(this.iconUrl);
        dest.writeString(this.returnMsg);
        dest.writeString(this.returnTitle);
        dest.writeString(this.showValue);
        // writeTypedList writes the element count and then each LimitUiBean without class names; a
        // null list is stored as -1 and becomes null on read, while an empty list stays empty.
        dest.writeTypedList(this.contents);
    }

    public PayTransferReceiveResultBean() {
    }

    protected PayTransferReceiveResultBean(Parcel in) {
        this.outTradeNo = in.readString();
        this.transferTime = in.readLong();
        this.receivedTime = in.readLong();
        this.orderNo = in.readString();
        this.orderStatus = in.readString();
        this.rejectedTime = in.readLong();
        this.payMethod = in.readString();
        this.tipsText = in.readString();
        this.refundedTime = in.readLong();
        this.payerUid = in.readString();
        this.payeeUid = in.readString();
        this.memo = in.readString();
        // Money's own class loader is passed so readParcelable can locate its CREATOR from the
        // stored class name.
        this.tradeAmount = in.readParcelable(Money.class.getClassLoader());
        this.returnStatus = in.readString();
        this.iconUrl = in.readString();
        this.returnMsg = in.readString();
        this.returnTitle = in.readString();
        this.showValue = in.readString();
        // Must use LimitUiBean.CREATOR because the typed list carries no class names to resolve
        // elements by.
        this.contents = in.createTypedArrayList(LimitUiBean.CREATOR);
    }

    public static final Creator<PayTransferReceiveResultBean> CREATOR = new Creator<PayTransferReceiveResultBean>() {
        @Override
        public PayTransferReceiveResultBean createFromParcel(Parcel source) {
            return new PayTransferReceiveResultBean(source);
        }

        @Override
        public PayTransferReceiveResultBean[] newArray(int size) {
            return new PayTransferReceiveResultBean[size];
        }
    };
}
