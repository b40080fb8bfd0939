/*
 * Holds an integer amount with a currency string and parcels them as an int followed by a string,
 * which the Parcel constructor reads back in the same order.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class ConsumedAmount(
    var amount: Int,
    var currency: String
) : Parcelable {
    /**
     * currency is non-null, so reading a null string here throws a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsumedAmount> {
        override fun createFromParcel(parcel: Parcel): ConsumedAmount {
            return ConsumedAmount(parcel)
        }

        override fun newArray(size: Int): Array<ConsumedAmount?> {
            return arrayOfNulls(size)
        }
    }
}
