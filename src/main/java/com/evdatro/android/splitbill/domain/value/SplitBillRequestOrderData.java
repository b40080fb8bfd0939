/*
 * Holds the fields of a new split bill request (amount, split type, head count, include-self flag,
 * receiver nickname and remark) and carries them through Android Parcels in one fixed order used
 * by writeToParcel, the Parcel constructor and readFromParcel.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class SplitBillRequestOrderData implements Parcelable {
    public Money billAmount;
    public SplitBillType billType;
    public int peopleNumber;
    /**
     * A no-arg instance starts with "Y"; the Parcel constructor and readFromParcel replace it with
     * whatever was written, which may be null.
     */
    public String includeSelf = "Y";
    public String receiveNickname;
    public String remark;

    protected SplitBillRequestOrderData(Parcel in) {
        billAmount = in.readParcelable(Money.class.getClassLoader());
        int tmpBillType = in.readInt();
        // -1 stands for a null billType; otherwise the int is an ordinal, so CM is written as 1
        // and read back as values()[1].
        billType = tmpBillType == -1 ? null : SplitBillType.values()[tmpBillType];
        peopleNumber = in.readInt();
        includeSelf = in.readString();
        receiveNickname = in.readString();
        remark = in.readString();
    }

    public static final Creator<SplitBillRequestOrderData> CREATOR = new Creator<SplitBillRequestOrderData>() {
        @Override
        public SplitBillRequestOrderData createFromParcel(Parcel in) {
            return new SplitBillRequestOrderData(in);
        }

        @Override
        public SplitBillRequestOrderData[] newArray(int size) {
            return new SplitBillRequestOrderData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.billAmount, flags);
        // Must stay the second write, after billAmount, to line up with the reads.
        dest.writeInt(this.billType == null ? -1 : this.billType.ordinal());
        dest.writeInt(this.peopleNumber);
        dest.writeString(this.includeSelf);
        dest.writeString(this.receiveNickname);
        dest.writeString(this.remark);

    }

    public void readFromParcel(Parcel source) {
        this.billAmount = source.readParcelable(Money.class.getClassLoader());
        int tmpBillType = source.readInt();
        this.billType = tmpBillType == -1 ? null : SplitBillType.values()[tmpBillType];
        this.peopleNumber = source.readInt();
        this.includeSelf = source.readString();
        this.receiveNickname = source.readString();
        this.remark = source.readString();
    }

    public SplitBillRequestOrderData() {
    }
}
