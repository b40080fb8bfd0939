/*
 * Typed wrapper for the token string that BankAccountPresenter sends in the advance account-delete
 * request.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class DeleteToken extends BaseValue<String> {
    protected DeleteToken(String value) {
        super(value);
    }

    public static DeleteToken with(String value) {
        return new DeleteToken(value);
    }
}
