/*
 * Carries two optional nested amount records through an Android Parcel. Each field is written as
 * an int marker (1 present, 0 absent), followed by the nested record's own fields only when
 * present. Creator reads the markers back in the same order and calls the matching nested CREATOR,
 * so the field order in writeToParcel and createFromParcel must stay in step.
 */
package com.evdatro.android.module.paylater

import android.os.Parcel
import android.os.Parcelable

data class RepayByAmount(
    var totalConsumedAmount: TotalConsumedAmount?,
    var totalMinRepayAmount: TotalMinRepayAmount?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Without the marker the reader could not tell whether nested fields follow, so the null
        // case writes only the 0.
        if (totalConsumedAmount != null) {
            parcel.writeInt(1)
            totalConsumedAmount?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (totalMinRepayAmount != null) {
            parcel.writeInt(1)
            totalMinRepayAmount?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RepayByAmount> {
        override fun createFromParcel(parcel: Parcel): RepayByAmount {
            // Kotlin evaluates constructor arguments left to right, so the consumed amount's
            // marker and fields are read before the minimum repay amount's, mirroring the write
            // order.
            return RepayByAmount(
                if (parcel.readInt() != 0) TotalConsumedAmount.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) TotalMinRepayAmount.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<RepayByAmount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
