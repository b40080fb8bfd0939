/*
 * Turns a FIDO support query into cashier view state: on failure it publishes error view data,
 * otherwise it records face and fingerprint support flags and then publishes the built cashier
 * view data.
 */
package com.evdatro.android.cryptocashier.view.vm

import android.util.Log

import com.evdatro.android.hundun.ApiResult
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.HundunResult
import com.evdatro.android.hundun.dto.fido.FidoType

internal suspend fun CryptoCashierVM.updateFidoSupport(
    commonResult: HundunResult<HundunError, FidoType>,
    result: ApiResult<*>
) {
    if (commonResult.isLeft) {
        // The error shown comes from the cashier result, not from the FIDO query
        cashierInitial.setValue(buildErrorViewData(result.leftValue().unsafeGetValue()))

    } else {
        commonResult.rightValue().unsafeGetValue().let { fidoType ->
            supportFace = fidoType == FidoType.FACE || fidoType == FidoType.ALL
            supportFinger = fidoType == FidoType.FINGER || fidoType == FidoType.ALL
            Log.e(
                TAG,
                "initialCryptoCashier: fidoType: $fidoType, supportFace: $supportFace, supportFinger: $supportFinger"
            )
            cashierInitial.setValue(buildCashierViewData())
        }

    }
}
