package com.evdatro.android.module.paylater.dto

import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBill

/**
 * One row of the history bills list: a year header (type 0, year) or a monthly bill (type 1,
 * payLaterRepayBill).
 */
class PayLaterRepayBillType {
    var type: Int? = null
    var year: String? = null
    var payLaterRepayBill: PayLaterRepayBill? = null
}
