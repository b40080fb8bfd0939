/*
 * Carries a nullable integer amount and a nullable currency string through a Parcel, using the
 * same layout as the consumed amount. The layout is a 1/0 marker, the amount when present, then
 * the currency string. Creator reads back in that order.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class TotalMinRepayAmount(
    var amount: Int?,
    var currency: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy lets Kotlin smart-cast the mutable property to a non-null Int.
        val amount = this.amount
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        } else {
            parcel.writeInt(0)
        }
        // The currency relies on writeString and readString handling null directly, so no marker
        // is written.
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TotalMinRepayAmount> {
        override fun createFromParcel(parcel: Parcel): TotalMinRepayAmount {
            // A null amount reads only the 0 marker and then moves straight to the currency
            // string.
            return TotalMinRepayAmount(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TotalMinRepayAmount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
