/*
 * Outcome of a transfer request: the created order and an identify hint, carried as one
 * Parcelable. The order is nested as a Parcelable, while the hint is stored with Java
 * serialization, so IdentifyHint has to be Serializable for the write to succeed. Both readers
 * take the two values back in the same order.
 */
package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

public class TransferApplyResult implements Parcelable {

    public TransferOrderInfo order;
    public IdentifyHint identifyHint;

    public TransferApplyResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order first, then the hint; writeSerializable runs standard Java serialization on the hint,
     * and a null hint is written as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
        dest.writeSerializable(this.identifyHint);
    }

    /**
     * The value returned by readSerializable is cast to IdentifyHint, so a stream holding another
     * type fails here with a ClassCastException.
     */
    public void readFromParcel(Parcel source) {
        this.order = source.readParcelable(TransferOrderInfo.class.getClassLoader());
        this.identifyHint = (IdentifyHint) source.readSerializable();
    }

    /**
     * Same read order as readFromParcel: the nested TransferOrderInfo is rebuilt with its own
     * class loader, then the serialized hint.
     */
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
