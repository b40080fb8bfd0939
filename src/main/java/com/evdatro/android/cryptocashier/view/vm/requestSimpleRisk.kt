/*
 * Builds a simple-risk query from the cashier init result's token and first payment option.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.api.CryptoApi
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierQueryRiskReq

internal suspend fun requestSimpleRisk(initRightValue: CryptoCashierInitialResult) =
    CryptoApi.inst.cryptoCashierQuerySimpleRisk(
        CryptoCashierQueryRiskReq().apply {
            token = initRightValue.token
            // A null option list leaves payOptionId null.
            payOptionId = initRightValue.paySourceOptions?.get(0)?.id
        }
    )
