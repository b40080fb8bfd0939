/*
 * Carries an optional bill count and an optional list of Bill records through a Parcel. Each field
 * is written after a 1/0 presence marker. The list also writes its size and then each Bill back to
 * back. Creator reads the same sequence and rebuilds the list through Bill.CREATOR. The count is
 * stored on its own and is never checked against the list's size.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class RepayByBills(
    var billCount: Int?,
    var bills: List<Bill>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, billCount 3 with two bills writes 1, 3, then 1, 2, followed by the two bill
        // records.
        if (billCount != null) {
            parcel.writeInt(1)
            billCount?.let { parcel.writeInt(it) }
        } else {
            parcel.writeInt(0)
        }
        if (bills != null) {
            parcel.writeInt(1)
            // The size is needed because the bill records carry no delimiter, so the reader must
            // know how many to consume.
            parcel.writeInt(bills!!.size)
            bills!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RepayByBills> {
        override fun createFromParcel(parcel: Parcel): RepayByBills {
            // The count's marker and value are read before the list's marker, matching the write
            // order.
            return RepayByBills(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    // The loop counts down from the written size. A size of 0 yields an empty list
                    // rather than null, so an empty list and an absent one stay distinct.
                    var size = parcel.readInt()
                    val bills = ArrayList<Bill>(size)
                    while (size != 0) {
                        bills.add(Bill.CREATOR.createFromParcel(parcel))
                        size -= 1
                    }
                    bills
                } else null
            )
        }

        override fun newArray(size: Int): Array<RepayByBills?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
