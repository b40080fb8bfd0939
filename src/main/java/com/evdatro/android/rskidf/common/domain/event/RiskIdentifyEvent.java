/*
 * Wraps a Verification, holding the method, result and message of a risk check, as an event value;
 * with builds a new instance each call.
 */
package com.evdatro.android.rskidf.common.domain.event;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.rskidf.common.domain.value.Verification;

/*
 * 风控认证后的结果事件
 * */
@Deprecated
public class RiskIdentifyEvent extends BaseValue<Verification> {

    protected RiskIdentifyEvent(Verification value) {
        super(value);
    }

    public static RiskIdentifyEvent with(Verification value) {
        return new RiskIdentifyEvent(value);
    }
}
