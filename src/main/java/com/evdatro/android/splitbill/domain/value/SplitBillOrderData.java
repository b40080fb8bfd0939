/*
 * Describes a whole split bill: its number, five Money amounts, head counts, status, receiver
 * details, remark, two long timestamps and the list of sub-bills. It is parcelled field by field
 * in one fixed order shared by writeToParcel, the Parcel constructor and readFromParcel, and
 * SplitBillHistoryListData and SplitBillInfoData append their own field after this sequence.
 * Nested SplitBillSubBillData items carry their own HostsApp lists, so writing the list recurses
 * through those types.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

import java.util.List;

public class SplitBillOrderData implements Parcelable {
    public String billNo;
    public Money billAmount;
    public Money subBillAmount;
    public Money receivableAmount;
    public Money receivedAmount;
    public Money pendingAmount;
    public int peopleNumber;
    public int realPeopleNumber;
    public int receivedSize;
    public SplitBillOrderState status;
    public String statusDesc;
    public String receiveNickname;
    public String receiveUid;
    public String remark;
    public long createTime;
    public long expireTime;
    public List<SplitBillSubBillData> subBillList;

    /**
     * Protected so subclasses can read the shared prefix with super(in) before their extra field;
     * each read must match the type and position of the corresponding write.
     */
    protected SplitBillOrderData(Parcel in) {
        billNo = in.readString();
        billAmount = in.readParcelable(Money.class.getClassLoader());
        subBillAmount = in.readParcelable(Money.class.getClassLoader());
        receivableAmount = in.readParcelable(Money.class.getClassLoader());
        receivedAmount = in.readParcelable(Money.class.getClassLoader());
        pendingAmount = in.readParcelable(Money.class.getClassLoader());
        peopleNumber = in.readInt();
        realPeopleNumber = in.readInt();
        receivedSize = in.readInt();
        int tmpStatus = in.readInt();
        // -1 decodes to a null status; otherwise the int is an ordinal, e.g. 3 gives values()[3],
        // EXPIRED. An int outside 0..6 would throw ArrayIndexOutOfBoundsException.
        status = tmpStatus == -1 ? null : SplitBillOrderState.values()[tmpStatus];
        statusDesc = in.readString();
        receiveNickname = in.readString();
        receiveUid = in.readString();
        remark = in.readString();
        createTime = in.readLong();
        expireTime = in.readLong();
        // createTypedArrayList rebuilds each SplitBillSubBillData through its CREATOR; if
        // writeTypedList was given a null list it wrote -1 and this returns null rather than an
        // empty list.
        subBillList = in.createTypedArrayList(SplitBillSubBillData.CREATOR);
    }

    public static final Creator<SplitBillOrderData> CREATOR = new Creator<SplitBillOrderData>() {
        @Override
        public SplitBillOrderData createFromParcel(Parcel in) {
            return new SplitBillOrderData(in);
        }

        @Override
        public SplitBillOrderData[] newArray(int size) {
            return new SplitBillOrderData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Ints and longs are written raw, so zero and negative values round-trip unchanged; only
     * status needs the -1 null marker because an enum reference can be null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billNo);
        dest.writeParcelable(this.billAmount, flags);
        dest.writeParcelable(this.subBillAmount, flags);
        dest.writeParcelable(this.receivableAmount, flags);
        dest.writeParcelable(this.receivedAmount, flags);
        dest.writeParcelable(this.pendingAmount, flags);
        dest.writeInt(this.peopleNumber);
        dest.writeInt(this.realPeopleNumber);
        dest.writeInt(this.receivedSize);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.statusDesc);
        dest.writeString(this.receiveNickname);
        dest.writeString(this.receiveUid);
        dest.writeString(this.remark);
        dest.writeLong(this.createTime);
        dest.writeLong(this.expireTime);
        // A null subBillList is written as a -1 count; an empty list is written as count 0 and
        // reads back as an empty ArrayList.
        dest.writeTypedList(this.subBillList);

    }

    public void readFromParcel(Parcel source) {
        this.billNo = source.readString();
        this.billAmount = source.readParcelable(Money.class.getClassLoader());
        this.subBillAmount = source.readParcelable(Money.class.getClassLoader());
        this.receivableAmount = source.readParcelable(Money.class.getClassLoader());
        this.receivedAmount = source.readParcelable(Money.class.getClassLoader());
        this.pendingAmount = source.readParcelable(Money.class.getClassLoader());
        this.peopleNumber = source.readInt();
        this.realPeopleNumber = source.readInt();
        this.receivedSize = source.readInt();
        int tmpStatus = source.readInt();
        this.status = tmpStatus == -1 ? null : SplitBillOrderState.values()[tmpStatus];
        this.statusDesc = source.readString();
        this.receiveNickname = source.readString();
        this.receiveUid = source.readString();
        this.remark = source.readString();
        this.createTime = source.readLong();
        this.expireTime = source.readLong();
        this.subBillList = source.createTypedArrayList(SplitBillSubBillData.CREATOR);
    }

    public SplitBillOrderData() {
    }
}
