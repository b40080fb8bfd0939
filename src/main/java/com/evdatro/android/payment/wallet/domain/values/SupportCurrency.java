package com.evdatro.android.payment.wallet.domain.values;

/**
 * Description 支持的币种
 */
public enum SupportCurrency {
    AED,//迪拉姆
    GP,//gp币
    /**
     * If ordinal() is ever stored, add new values only at the end.
     */
    AED_GP,
}
