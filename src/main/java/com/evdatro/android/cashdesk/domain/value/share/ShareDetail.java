/*
 * Carries one transfer's payer and payee names, account number, order amount, transfer time,
 * remarks and payee status so they can be passed in a Parcel. writeToParcel uses a fixed order
 * that differs from the field declaration order, and readFromParcel and the Parcel constructor
 * repeat that order exactly. A new field has to go into the same position in all three, or every
 * later field is read as the wrong value.
 */
package com.evdatro.android.cashdesk.domain.value.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareDetail implements Parcelable {
    public String payeeRealName;
    public String accountNumber;
    public String remarks;
    public String payeeStatus;
    public OrderAmount orderAmount;
    public Long transferTime;
    public String payerRealName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payerRealName);
        dest.writeString(this.payeeRealName);
        // The nested OrderAmount is written with its class name so that readParcelable can rebuild
        // it through OrderAmount's CREATOR using that class's loader.
        dest.writeParcelable(this.orderAmount, flags);
        dest.writeString(this.accountNumber);
        // writeValue stores a type tag with the boxed Long, so a null transferTime survives the
        // round trip, which writeLong could not do.
        dest.writeValue(this.transferTime);
        dest.writeString(this.remarks);
        dest.writeString(this.payeeStatus);
    }

    public void readFromParcel(Parcel source) {
        this.payerRealName = source.readString();
        this.payeeRealName = source.readString();
        this.orderAmount = source.readParcelable(OrderAmount.class.getClassLoader());
        this.accountNumber = source.readString();
        this.transferTime = (Long) source.readValue(Long.class.getClassLoader());
        this.remarks = source.readString();
        this.payeeStatus = source.readString();
    }

    public ShareDetail() {
    }

    protected ShareDetail(Parcel in) {
        this.payerRealName = in.readString();
        this.payeeRealName = in.readString();
        this.orderAmount = in.readParcelable(OrderAmount.class.getClassLoader());
        this.accountNumber = in.readString();
        this.transferTime = (Long) in.readValue(Long.class.getClassLoader());
        this.remarks = in.readString();
        this.payeeStatus = in.readString();
    }

    public static final Parcelable.Creator<ShareDetail> CREATOR = new Parcelable.Creator<ShareDetail>() {
        @Override
        public ShareDetail createFromParcel(Parcel source) {
            return new ShareDetail(source);
        }

        @Override
        public ShareDetail[] newArray(int size) {
            return new ShareDetail[size];
        }
    };
}
