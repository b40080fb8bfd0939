/*
 * Starts cashier initialization with the view model's current order token.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.api.CryptoApi

internal suspend fun CryptoCashierVM.requestCashierInit() =
    CryptoApi.inst.cryptoCashierInit(cashierOrderToken.value)
