package com.evdatro.android.cryptocashier.view.vm

/**
 * The running initialCryptoCashier of a view model: the steps of the initial load (the Initial*
 * coroutine classes) update the view data of vm through it.
 */
internal class InitialCryptoCashierLambda(val vm: CryptoCashierVM)
