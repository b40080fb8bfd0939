/*
 * Holds a received bill's details, including bill and order numbers, two Money amounts, status,
 * nickname, remark and a cashdesk token, for passing through Android Parcels. writeToParcel, the
 * Parcel constructor and readFromParcel share one fixed field order, and every read must mirror
 * the matching write or later fields decode from the wrong bytes.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class ReceiveInfoData implements Parcelable {
    public String billNo;
    public Money billAmount;
    public SplitBillOrderState status;
    public String statusDesc;
    public String receiveNickname;
    public String remark;
    public String orderNo;
    public Money orderAmount;
    public String cashdeskToken;

    protected ReceiveInfoData(Parcel in) {
        billNo = in.readString();
        // readParcelable needs Money's class loader to find its CREATOR; a null amount written by
        // writeParcelable comes back as null.
        billAmount = in.readParcelable(Money.class.getClassLoader());
        int tmpStatus = in.readInt();
        // -1 marks a null status; any other int is an ordinal, so RECEIVE_FAILED travels as 2 and
        // maps back through values()[2]. Reordering SplitBillOrderState constants would make
        // values written under the old order decode as different states.
        status = tmpStatus == -1 ? null : SplitBillOrderState.values()[tmpStatus];
        statusDesc = in.readString();
        receiveNickname = in.readString();
        remark = in.readString();
        orderNo = in.readString();
        orderAmount = in.readParcelable(Money.class.getClassLoader());
        cashdeskToken = in.readString();
    }

    public static final Creator<ReceiveInfoData> CREATOR = new Creator<ReceiveInfoData>() {
        @Override
        public ReceiveInfoData createFromParcel(Parcel in) {
            return new ReceiveInfoData(in);
        }

        @Override
        public ReceiveInfoData[] newArray(int size) {
            return new ReceiveInfoData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billNo);
        dest.writeParcelable(this.billAmount, flags);
        // Writes the ordinal, or -1 when status is null, to match the decode in the constructor
        // and readFromParcel.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.statusDesc);
        dest.writeString(this.receiveNickname);
        dest.writeString(this.remark);
        dest.writeString(this.orderNo);
        dest.writeParcelable(this.orderAmount, flags);
        dest.writeString(this.cashdeskToken);

    }

    public void readFromParcel(Parcel source) {
        this.billNo = source.readString();
        this.billAmount = source.readParcelable(Money.class.getClassLoader());
        int tmpStatus = source.readInt();
        this.status = tmpStatus == -1 ? null : SplitBillOrderState.values()[tmpStatus];
        this.statusDesc = source.readString();
        this.receiveNickname = source.readString();
        this.remark = source.readString();
        this.orderNo = source.readString();
        this.orderAmount = source.readParcelable(Money.class.getClassLoader());
        this.cashdeskToken = source.readString();
    }

    public ReceiveInfoData() {
    }
}
