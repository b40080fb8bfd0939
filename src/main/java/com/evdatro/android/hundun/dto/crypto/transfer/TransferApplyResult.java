/*
 * Pairs a TransferOrderInfo with an IdentifyHint and carries both through a Parcel in that order.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

public class TransferApplyResult implements Parcelable {
    public TransferOrderInfo order;

    public IdentifyHint identifyHint;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
        // identifyHint goes through Java serialization rather than Parcelable, so IdentifyHint
        // must be Serializable. The readers cast the result back, and a null value reads back as
        // null.
        dest.writeSerializable(this.identifyHint);
    }

    public void readFromParcel(Parcel source) {
        // The class loader of TransferOrderInfo lets readParcelable find the nested class and its
        // CREATOR.
        this.order = source.readParcelable(TransferOrderInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) source.readSerializable();
    }

    public TransferApplyResult() {
    }

    protected TransferApplyResult(Parcel in) {
        this.order = in.readParcelable(TransferOrderInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) in.readSerializable();
    }

    public static final Parcelable.Creator<TransferApplyResult> CREATOR = new Parcelable.Creator<TransferApplyResult>() {
        @Override
        public TransferApplyResult createFromParcel(Parcel source) {
            return new TransferApplyResult(source);
        }

        @Override
        public TransferApplyResult[] newArray(int size) {
            return new TransferApplyResult[size];
        }
    };
}
