/*
 * Wraps a single HundunOldAmount and parcels it as a nested Parcelable, so the amount type's own
 * writeToParcel and CREATOR do the actual encoding.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;

public class TransferCommonExchangeBean implements Parcelable {
    public HundunOldAmount amount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes out with the object, and readParcelable needs HundunOldAmount's
        // class loader to resolve it; a null amount reads back as null.
        dest.writeParcelable(this.amount, flags);
    }

    public void readFromParcel(Parcel source) {
        this.amount = source.readParcelable(HundunOldAmount.class.getClassLoader());
    }

    public TransferCommonExchangeBean() {
    }

    protected TransferCommonExchangeBean(Parcel in) {
        this.amount = in.readParcelable(HundunOldAmount.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransferCommonExchangeBean> CREATOR = new Parcelable.Creator<TransferCommonExchangeBean>() {
        @Override
        public TransferCommonExchangeBean createFromParcel(Parcel source) {
            return new TransferCommonExchangeBean(source);
        }

        @Override
        public TransferCommonExchangeBean[] newArray(int size) {
            return new TransferCommonExchangeBean[size];
        }
    };
}
