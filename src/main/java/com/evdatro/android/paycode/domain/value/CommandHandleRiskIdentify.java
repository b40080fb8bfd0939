/*
 * Command holder whose single field carries the HandleRiskIdentify payload, with token, hint and
 * order.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandHandleRiskIdentify {
    public HandleRiskIdentify HandleRiskIdentify;
}
