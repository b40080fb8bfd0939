/*
 * Groups an optional repay-by-amount section and an optional repay-by-bills section, and parcels
 * each one behind a presence flag, passing the body to that section's own writeToParcel. The
 * Parcel constructor consumes the same flag-then-body sequence. RepayByAmount's reader must
 * therefore consume exactly what its writer produced, or the following flag is read from the wrong
 * position.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class PayLaterRepaySummary(
    var repayByAmount: RepayByAmount?,
    var repayByBills: RepayByBills?
) : Parcelable {
    // Nested parcelables are preceded by a presence flag: 1 when set, 0 when null
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) RepayByAmount.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) RepayByBills.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local so the nullable var can be smart-cast before writing.
        val repayByAmount = repayByAmount
        if (repayByAmount != null) {
            parcel.writeInt(1)
            repayByAmount.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val repayByBills = repayByBills
        if (repayByBills != null) {
            parcel.writeInt(1)
            repayByBills.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayLaterRepaySummary> {
        override fun createFromParcel(parcel: Parcel): PayLaterRepaySummary {
            return PayLaterRepaySummary(parcel)
        }

        override fun newArray(size: Int): Array<PayLaterRepaySummary?> {
            return arrayOfNulls(size)
        }
    }
}
