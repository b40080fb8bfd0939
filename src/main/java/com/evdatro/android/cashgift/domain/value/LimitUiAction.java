/*
 * Two action kinds, KYC and EXCHANGE_GP, with an empty constructor and no data.
 */
package com.evdatro.android.cashgift.domain.value;

public enum  LimitUiAction {
    KYC, EXCHANGE_GP;

    LimitUiAction() {

    }
}
