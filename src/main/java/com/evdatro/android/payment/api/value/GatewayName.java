/*
 * Wraps a gateway string in a typed BaseValue, giving the gateway argument of
 * startLoadPaymentDataByGateway its own type; built through with.
 */
package com.evdatro.android.payment.api.value;

import com.evdatro.android.hundun.dto.BaseValue;

public class GatewayName extends BaseValue<String> {
    protected GatewayName(String gateway) {
        super(gateway);
    }

    /**
     * Method to return GatewayName object.
     */
    public static GatewayName with(String gateway) {
        return new GatewayName(gateway);
    }
}
