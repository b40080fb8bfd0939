/*
 * Describes one sub-bill: its number, Money amount, payer nickname and uid, status, creation time
 * and the host apps attached to it. writeToParcel, the Parcel constructor and readFromParcel share
 * one field order, and SplitBillOrderData parcels lists of these through CREATOR, so this layout
 * is part of the parent's layout too.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.util.List;

public class SplitBillSubBillData implements Parcelable {
    public String subBillNo;
    public Money subBillAmount;
    public String paymentNickName;
    public String payerUid;
    public SplitBillOrderState status;
    public String statusDesc;
    public long createTime;
    public List<HostsApp> hosts;

    protected SplitBillSubBillData(Parcel in) {
        subBillNo = in.readString();
        subBillAmount = in.readParcelable(Money.class.getClassLoader());
        paymentNickName = in.readString();
        payerUid = in.readString();
        int tmpStatus = in.readInt();
        // -1 decodes to null; otherwise the value is an ordinal, e.g. 6 becomes PAY_SUCCESS.
        status = tmpStatus == -1 ? null : SplitBillOrderState.values()[tmpStatus];
        statusDesc = in.readString();
        createTime = in.readLong();
        // Rebuilds each HostsApp through its CREATOR; a list written as null comes back null, an
        // empty one as an empty ArrayList.
        hosts = in.createTypedArrayList(HostsApp.CREATOR);
    }

    public static final Creator<SplitBillSubBillData> CREATOR = new Creator<SplitBillSubBillData>() {
        @Override
        public SplitBillSubBillData createFromParcel(Parcel in) {
            return new SplitBillSubBillData(in);
        }

        @Override
        public SplitBillSubBillData[] newArray(int size) {
            return new SplitBillSubBillData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subBillNo);
        dest.writeParcelable(this.subBillAmount, flags);
        dest.writeString(this.paymentNickName);
        dest.writeString(this.payerUid);
        // A null status becomes -1 so it cannot collide with ordinal 0, RECEIVING.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.statusDesc);
        dest.writeLong(this.createTime);
        // Written last, after createTime, so the hosts count and entries follow the long in the
        // parcel.
        dest.writeTypedList(this.hosts);
    }

    public void readFromParcel(Parcel source) {
        this.subBillNo = source.readString();
        this.subBillAmount = source.readParcelable(Money.class.getClassLoader());
        this.paymentNickName = source.readString();
        this.payerUid = source.readString();
        int tmpStatus = source.readInt();
        this.status = tmpStatus == -1 ? null : SplitBillOrderState.values()[tmpStatus];
        this.statusDesc = source.readString();
        this.createTime = source.readLong();
        this.hosts = source.createTypedArrayList(HostsApp.CREATOR);
    }

    public SplitBillSubBillData() {
    }
}
