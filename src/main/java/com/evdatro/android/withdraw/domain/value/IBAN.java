/*
 * Typed wrapper for an IBAN string; BankCardInfoFillingPresenter.checkIban validates its value
 * before a lookup or transfer.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 国际银行账号标准
 */
public final class IBAN extends BaseValue<String> {
    protected IBAN(String value) {
        super(value);
    }

    public static IBAN with(String value) {
        return new IBAN(value);
    }
}
