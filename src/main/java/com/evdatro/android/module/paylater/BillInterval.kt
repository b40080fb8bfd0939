/*
 * Holds a begin and end date as strings and writes them to a Parcel as two nullable strings, begin
 * first, which the Parcel constructor reads back in that same order.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class BillInterval(
    var beginDate: String?,
    var endDate: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null date is written as Parcel's null string and reads back as null.
        parcel.writeString(beginDate)
        parcel.writeString(endDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillInterval> {
        override fun createFromParcel(parcel: Parcel): BillInterval {
            return BillInterval(parcel)
        }

        override fun newArray(size: Int): Array<BillInterval?> {
            return arrayOfNulls(size)
        }
    }
}
