/*
 * Parameters of a transfer request: payee ids, a Money amount, a remark and a payee nickname,
 * passed as a Parcelable. writeToParcel fixes the order string, string, Money, string, string, and
 * both the Parcel constructor and readFromParcel follow it. The Money value is nested with
 * writeParcelable, so Money must itself be Parcelable and is recreated using Money's class loader
 * on the reading side.
 */
package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.base.value.Money;

public class TransferApplyParam implements Parcelable {

    public String payeeMemberId;
    public String platformId;
    public Money amount;
    public String remark;
    public String payeeNickName;

    public TransferApplyParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the Money class name before its content and writes a null marker when
     * amount is null, so an unset amount reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payeeMemberId);
        dest.writeString(this.platformId);
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.remark);
        dest.writeString(this.payeeNickName);
    }

    /**
     * Refills this instance in the written order; Money's class loader is passed so the nested
     * value's class can be found when it is recreated.
     */
    public void readFromParcel(Parcel source) {
        this.payeeMemberId = source.readString();
        this.platformId = source.readString();
        this.amount = source.readParcelable(Money.class.getClassLoader());
        this.remark = source.readString();
        this.payeeNickName = source.readString();
    }

    /**
     * Mirrors writeToParcel exactly; for example the third item read is the Money amount, so
     * inserting a string field before it would break every later read.
     */
    protected TransferApplyParam(Parcel in) {
        this.payeeMemberId = in.readString();
        this.platformId = in.readString();
        this.amount = in.readParcelable(Money.class.getClassLoader());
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
