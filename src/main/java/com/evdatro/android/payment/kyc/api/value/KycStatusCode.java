/*
 * Wraps a KYC status string in a BaseValue, and with() creates a fresh instance on each call;
 * ACTIVATED is the only predefined code.
 */
package com.evdatro.android.payment.kyc.api.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class KycStatusCode extends BaseValue<String> {

    protected KycStatusCode(String value) {
        super(value);
    }

    public static KycStatusCode with(String value) {
        return new KycStatusCode(value);
    }

    /**
     * 已认证，可用用户（正常状态）
     */
    public static final KycStatusCode ACTIVATED = with("ACTIVATED");
}
