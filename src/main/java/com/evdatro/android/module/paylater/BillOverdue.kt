/*
 * Holds an optional overdue count with a unit string and parcels them as a flag int, then the
 * count only when it is present, then the unit.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class BillOverdue(
    var count: Int?,
    var unit: String?
) : Parcelable {
    // count is preceded by a presence flag: 1 when set, 0 when null
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy allows a smart cast so the Int is written without a null check.
        val count = count
        if (count != null) {
            // For count 3 the parcel gets 1, 3, then the unit; for null, only 0 precedes the unit.
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillOverdue> {
        override fun createFromParcel(parcel: Parcel): BillOverdue {
            return BillOverdue(parcel)
        }

        override fun newArray(size: Int): Array<BillOverdue?> {
            return arrayOfNulls(size)
        }
    }
}
