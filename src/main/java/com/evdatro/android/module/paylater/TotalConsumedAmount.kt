/*
 * Carries a nullable integer amount and a nullable currency string through a Parcel. The amount
 * goes behind a 1/0 presence marker and the currency follows as a string. Creator reads both back
 * in that order.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class TotalConsumedAmount(
    var amount: Int?,
    val currency: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets Kotlin smart-cast it to Int for writeInt.
        val amount = this.amount
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null and readString can return it, so the currency needs no marker.
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TotalConsumedAmount> {
        override fun createFromParcel(parcel: Parcel): TotalConsumedAmount {
            // An amount of 500 is read back from 1, 500, then the currency. A null amount leaves
            // only 0 before the currency.
            return TotalConsumedAmount(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TotalConsumedAmount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
