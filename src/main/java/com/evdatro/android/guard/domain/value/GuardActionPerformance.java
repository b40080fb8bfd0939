/*
 * Pairs a guard ticket with the guard actions from a judgement response, held as a Tuple2. Both
 * factories build the same value, one from a ready tuple and one from the ticket and list.
 * GuardPresenter uses the latter when the response has no token.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.hundun.dto.guard.GuardJudgementResp;
import com.evdatro.android.hundun.dto.guard.GuardTicket;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.List;

public class GuardActionPerformance extends BaseValue<Tuple2<GuardTicket, List<GuardJudgementResp.GuardAction>>> {
    protected GuardActionPerformance(Tuple2<GuardTicket, List<GuardJudgementResp.GuardAction>> value) {
        super(value);
    }

    public static GuardActionPerformance with(Tuple2<GuardTicket, List<GuardJudgementResp.GuardAction>> value) {
        return new GuardActionPerformance(value);
    }

    public static GuardActionPerformance with(GuardTicket ticket, List<GuardJudgementResp.GuardAction> guardActions) {
        return new GuardActionPerformance(Tuple2.with(ticket, guardActions));
    }
}
