/*
 * Packs four strings and a HundunAmount into one Parcelable object. writeToParcel fixes their
 * order, and both the protected constructor, reached through CREATOR, and readFromParcel read them
 * back in that order.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class TransferApplyParam implements Parcelable {

    public String payeeMemberId;

    public String platformId;

    public HundunAmount amount;

    public String remark;

    public String payeeNickName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payeeMemberId);
        dest.writeString(this.platformId);
        // The amount is nested with writeParcelable, which writes its class name before its data.
        // Null is allowed and reads back as null. Passing flags on lets the nested object see the
        // same write context.
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.remark);
        dest.writeString(this.payeeNickName);
    }

    public void readFromParcel(Parcel source) {
        this.payeeMemberId = source.readString();
        this.platformId = source.readString();
        // The class loader of HundunAmount is needed to resolve the class name that
        // writeParcelable stored.
        this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.remark = source.readString();
        this.payeeNickName = source.readString();
    }

    public TransferApplyParam() {
    }

    protected TransferApplyParam(Parcel in) {
        this.payeeMemberId = in.readString();
        this.platformId = in.readString();
        this.amount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.remark = in.readString();
        this.payeeNickName = in.readString();
    }

    public static final Parcelable.Creator<TransferApplyParam> CREATOR = new Parcelable.Creator<TransferApplyParam>() {
        @Override
        public TransferApplyParam createFromParcel(Parcel source) {
            return new TransferApplyParam(source);
        }

        @Override
        public TransferApplyParam[] newArray(int size) {
            return new TransferApplyParam[size];
        }
    };
}
