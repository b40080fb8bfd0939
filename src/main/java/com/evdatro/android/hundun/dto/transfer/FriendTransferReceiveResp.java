/*
 * Holds the result of receiving a friend transfer (trade identifiers, timestamps, parties, amount,
 * status texts and a list of LimitUiBean contents) and parcels it for passing between Android
 * components. writeToParcel, the Parcel constructor and readFromParcel must stay in lockstep: each
 * handles the nineteen values in the same order, with contents last even though it is declared
 * first. The order status crosses as an int ordinal and the amount as a nested Parcelable.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;
import com.evdatro.android.hundun.dto.cover.LimitUiBean;

import java.util.List;

public class FriendTransferReceiveResp implements Parcelable {
    public List<LimitUiBean> contents;

    public String outTradeNo;
    /**
     * The time fields are primitive longs, so an unset time stays 0 and none of them can be null.
     */
    public long transferTime;
    public long receivedTime;
    public String orderNo;
    public FriendTransferOrderStatus orderStatus;
    public long rejectedTime;
    public String payMethod;
    public String tipsText;
    public long refundedTime;
    public String payerUid;
    public String payeeUid;
    public String memo;
    public HundunOldAmount tradeAmount;
    public String returnStatus;// 交易状态
    public String iconUrl;
    public String returnMsg;// 交易状态的补充描述
    public String returnTitle;
    public String showValue;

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
        // Encodes the enum as its ordinal, with -1 standing for null; for example PAY_SUCCESS goes
        // out as 1 and DECLINED as 5, so reordering FriendTransferOrderStatus changes what a
        // parcelled int decodes to.
        dest.writeInt(this.orderStatus == null ? -1 : this.orderStatus.ordinal());
        dest.writeLong(this.rejectedTime);
        dest.writeString(this.payMethod);
        dest.writeString(this.tipsText);
        dest.writeLong(this.refundedTime);
        dest.writeString(this.payerUid);
        dest.writeString(this.payeeUid);
        dest.writeString(this.memo);
        dest.writeParcelable(this.tradeAmount, flags);
        dest.writeString(this.returnStatus);
        dest.writeString(this.iconUrl);
        dest.writeString(this.returnMsg);
        dest.writeString(this.returnTitle);
        dest.writeString(this.showValue);
        // contents goes last in the parcel although it is declared first; writeTypedList omits
        // class names, so the reader must use LimitUiBean.CREATOR.
        dest.writeTypedList(this.contents);
    }

    /**
     * Refills this instance in place using the same layout as the Parcel constructor; the CREATOR
     * below does not call it.
     */
    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        this.transferTime = source.readLong();
        this.receivedTime = source.readLong();
        this.orderNo = source.readString();

        int tmpOrderStatus = source.readInt();
        // Reverses the -1 encoding; any other int is used directly as an index into values(), so
        // it must lie between 0 and 6.
        this.orderStatus = tmpOrderStatus == -1 ? null : FriendTransferOrderStatus.values()[tmpOrderStatus];

        this.rejectedTime = source.readLong();
        this.payMethod = source.readString();
        this.tipsText = source.readString();
        this.refundedTime = source.readLong();
        this.payerUid = source.readString();
        this.payeeUid = source.readString();
        this.memo = source.readString();
        this.tradeAmount = source.readParcelable(HundunOldAmount.class.getClassLoader());
        this.returnStatus = source.readString();
        this.iconUrl = source.readString();
        this.returnMsg = source.readString();
        this.returnTitle = source.readString();
        this.showValue = source.readString();
        this.contents = source.createTypedArrayList(LimitUiBean.CREATOR);
    }

    public FriendTransferReceiveResp() {
    }

    /**
     * Invoked through CREATOR. It must consume fields in exactly the order writeToParcel produced
     * them, or every later field shifts and is decoded as the wrong type.
     */
    protected FriendTransferReceiveResp(Parcel in) {
        this.outTradeNo = in.readString();
        this.transferTime = in.readLong();
        this.receivedTime = in.readLong();
        this.orderNo = in.readString();
        int tmpOrderStatus = in.readInt();
        this.orderStatus = tmpOrderStatus == -1 ? null : FriendTransferOrderStatus.values()[tmpOrderStatus];
        this.rejectedTime = in.readLong();
        this.payMethod = in.readString();
        this.tipsText = in.readString();
        this.refundedTime = in.readLong();
        this.payerUid = in.readString();
        this.payeeUid = in.readString();
        this.memo = in.readString();
        this.tradeAmount = in.readParcelable(HundunOldAmount.class.getClassLoader());
        this.returnStatus = in.readString();
        this.iconUrl = in.readString();
        this.returnMsg = in.readString();
        this.returnTitle = in.readString();
        this.showValue = in.readString();
        this.contents = in.createTypedArrayList(LimitUiBean.CREATOR);
    }

    public static final Parcelable.Creator<FriendTransferReceiveResp> CREATOR = new Parcelable.Creator<FriendTransferReceiveResp>() {
        @Override
        public FriendTransferReceiveResp createFromParcel(Parcel source) {
            return new FriendTransferReceiveResp(source);
        }

        @Override
        public FriendTransferReceiveResp[] newArray(int size) {
            return new FriendTransferReceiveResp[size];
        }
    };
}
