/*
 * Carries one bill's month, state, repayment state and id, plus nested interval, overdue and
 * amount objects, and flattens them into a Parcel in a fixed field order that the Parcel
 * constructor reads back in the same order. Each nullable nested object is written after a flag by
 * calling its own writeToParcel, so each nested class's layout becomes part of this one.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class Bill(
    var billInterval: BillInterval?,
    var billMonth: String?,
    var billOverdue: BillOverdue?,
    var billState: String?,
    var consumedAmount: ConsumedAmount?,
    var id: String?,
    var repayState: String?
) : Parcelable {
    // Nested parcelables are preceded by a presence flag: 1 when set, 0 when null
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) BillInterval.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) BillOverdue.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) ConsumedAmount.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local so the mutable var can be smart-cast to non-null for
        // the nested write.
        val billInterval = billInterval
        if (billInterval != null) {
            parcel.writeInt(1)
            billInterval.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Write order must match the constructor's read order exactly; swapping any two writes
        // shifts every later field.
        parcel.writeString(billMonth)
        val billOverdue = billOverdue
        if (billOverdue != null) {
            parcel.writeInt(1)
            billOverdue.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(billState)
        val consumedAmount = consumedAmount
        if (consumedAmount != null) {
            parcel.writeInt(1)
            consumedAmount.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeString(repayState)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it and rebuild a Bill from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Bill> {
        override fun createFromParcel(parcel: Parcel): Bill {
            return Bill(parcel)
        }

        override fun newArray(size: Int): Array<Bill?> {
            return arrayOfNulls(size)
        }
    }
}
