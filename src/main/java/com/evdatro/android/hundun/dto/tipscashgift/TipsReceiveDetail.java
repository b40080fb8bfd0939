/*
 * Gathers the full view of one order: status, subject, a nested cover, a qrCode string, four
 * amounts, expireAt, two counts and the list of individual receipts. It flattens all of this into
 * a Parcel, nesting CoverObj and HundunAmount as Parcelables and ReceiveDetailItem entries as a
 * typed list. It rebuilds the object through CREATOR or readFromParcel. All three code paths visit
 * the thirteen fields in one fixed sequence, and the binary layout depends on that sequence.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.util.List;

public class TipsReceiveDetail implements Parcelable {
    public String orderNo;
    public TipsStatus status;
    public String subject;
    public CoverObj cover;
    public String qrCode;
    public HundunAmount totalAmount;
    public HundunAmount showAmountOnCover;
    public HundunAmount receivedAmount;
    public HundunAmount refundedAmount;
    public long expireAt;
    public int totalCount;
    public int receivedCount;
    /**
     * This list is filled from ReceiveDetailItem.CREATOR on read; its entries carry no class names
     * in the parcel.
     */
    public List<ReceiveDetailItem> receiveList;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        // Status is written as its ordinal, or -1 for null, right after orderNo.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.subject);
        // writeParcelable writes a null cover or amount as a null marker, and it is read back as
        // null, so these nested fields may be absent.
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.qrCode);
        dest.writeParcelable(this.totalAmount, flags);
        dest.writeParcelable(this.showAmountOnCover, flags);
        dest.writeParcelable(this.receivedAmount, flags);
        dest.writeParcelable(this.refundedAmount, flags);
        dest.writeLong(this.expireAt);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.receivedCount);
        // writeTypedList writes the size first (-1 for a null list), then each element without its
        // class name.
        dest.writeTypedList(this.receiveList);
    }

    public void readFromParcel(Parcel source) {
        this.orderNo = source.readString();
        int tmpStatus = source.readInt();
        this.status = tmpStatus == -1 ? null : TipsStatus.values()[tmpStatus];
        this.subject = source.readString();
        this.cover = source.readParcelable(CoverObj.class.getClassLoader());
        this.qrCode = source.readString();
        this.totalAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.showAmountOnCover = source.readParcelable(HundunAmount.class.getClassLoader());
        this.receivedAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.refundedAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.expireAt = source.readLong();
        this.totalCount = source.readInt();
        this.receivedCount = source.readInt();
        // createTypedArrayList returns null when the stored size is -1, so a null receiveList
        // survives the round trip; an empty list comes back as a new empty ArrayList.
        this.receiveList = source.createTypedArrayList(ReceiveDetailItem.CREATOR);
    }

    public TipsReceiveDetail() {
    }

    protected TipsReceiveDetail(Parcel in) {
        this.orderNo = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : TipsStatus.values()[tmpStatus];
        this.subject = in.readString();
        this.cover = in.readParcelable(CoverObj.class.getClassLoader());
        this.qrCode = in.readString();
        this.totalAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.showAmountOnCover = in.readParcelable(HundunAmount.class.getClassLoader());
        this.receivedAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.refundedAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.expireAt = in.readLong();
        this.totalCount = in.readInt();
        this.receivedCount = in.readInt();
        this.receiveList = in.createTypedArrayList(ReceiveDetailItem.CREATOR);
    }

    public static final Parcelable.Creator<TipsReceiveDetail> CREATOR = new Parcelable.Creator<TipsReceiveDetail>() {
        @Override
        public TipsReceiveDetail createFromParcel(Parcel source) {
            return new TipsReceiveDetail(source);
        }

        @Override
        public TipsReceiveDetail[] newArray(int size) {
            return new TipsReceiveDetail[size];
        }
    };
}
