/*
 * Collects the fields needed to submit a friend transfer and parcels them for hand-off between
 * Android components. The only public constructor fills seven fields and leaves memo, payeeMemo
 * and notifyParam null until a caller assigns them. The Parcel constructor and readFromParcel
 * rebuild all ten fields in the order writeToParcel writes them. Both enums cross the Parcel as
 * ordinals, with -1 for null.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendTransferSubmitRequest implements Parcelable {
    public String outTradeNo;
    public PayScene paySceneCode;
    public FriendTransferType transferType;

    public String identity;
    /**
     * The amount is kept as a string rather than a number, so it is parcelled exactly as the
     * caller formatted it.
     */
    public String amount;
    public String currencyCode;
    public String memo;
    public String payeeMemo;
    public String notifyParam;
    public String coverId;

    public FriendTransferSubmitRequest(String outTradeNo, PayScene paySceneCode, FriendTransferType transferType, String identity, String amount, String currencyCode, String coverId) {
        this.outTradeNo = outTradeNo;
        this.paySceneCode = paySceneCode;
        this.transferType = transferType;
        this.identity = identity;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.coverId = coverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        // Ordinal encoding: PayScene APP is written as 1, FriendTransferType SCAN_TRANSFER as 1,
        // and null as -1, so constant order in both enums is part of the parcel format.
        dest.writeInt(this.paySceneCode == null ? -1 : this.paySceneCode.ordinal());
        dest.writeInt(this.transferType == null ? -1 : this.transferType.ordinal());
        dest.writeString(this.identity);
        dest.writeString(this.amount);
        dest.writeString(this.currencyCode);
        dest.writeString(this.memo);
        dest.writeString(this.payeeMemo);
        dest.writeString(this.notifyParam);
        dest.writeString(this.coverId);
    }

    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        int tmpPaySceneCode = source.readInt();
        // -1 maps back to null; any other int is used directly as an index into values(), so it
        // must be 0 or 1 for either enum.
        this.paySceneCode = tmpPaySceneCode == -1 ? null : PayScene.values()[tmpPaySceneCode];
        int tmpTransferType = source.readInt();
        this.transferType = tmpTransferType == -1 ? null : FriendTransferType.values()[tmpTransferType];
        this.identity = source.readString();
        this.amount = source.readString();
        this.currencyCode = source.readString();
        this.memo = source.readString();
        this.payeeMemo = source.readString();
        this.notifyParam = source.readString();
        this.coverId = source.readString();
    }

    /**
     * Used only by CREATOR; readFromParcel repeats the same steps to refill an existing instance.
     */
    protected FriendTransferSubmitRequest(Parcel in) {
        this.outTradeNo = in.readString();
        int tmpPaySceneCode = in.readInt();
        this.paySceneCode = tmpPaySceneCode == -1 ? null : PayScene.values()[tmpPaySceneCode];
        int tmpTransferType = in.readInt();
        this.transferType = tmpTransferType == -1 ? null : FriendTransferType.values()[tmpTransferType];
        this.identity = in.readString();
        this.amount = in.readString();
        this.currencyCode = in.readString();
        this.memo = in.readString();
        this.payeeMemo = in.readString();
        this.notifyParam = in.readString();
        this.coverId = in.readString();
    }

    public static final Parcelable.Creator<FriendTransferSubmitRequest> CREATOR = new Parcelable.Creator<FriendTransferSubmitRequest>() {
        @Override
        public FriendTransferSubmitRequest createFromParcel(Parcel source) {
            return new FriendTransferSubmitRequest(source);
        }

        @Override
        public FriendTransferSubmitRequest[] newArray(int size) {
            return new FriendTransferSubmitRequest[size];
        }
    };
}
