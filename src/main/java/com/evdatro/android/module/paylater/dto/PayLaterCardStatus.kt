/*
 * Holds a pay-later card level and withholding text, both nullable and mutable.
 */
package com.evdatro.android.module.paylater.dto

import com.evdatro.android.hundun.dto.paylater.PayLaterCardLevel

class PayLaterCardStatus {
    var cardLevel: PayLaterCardLevel? = null
    var withholding: String? = null
}
