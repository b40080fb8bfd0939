/*
 * Holds a verification outcome as a Tuple2 of ActionVerifyStatus and ActionVerifyMessage inside
 * BaseValue. It can be built from the two parts or from a ready tuple; result reads the tuple's
 * first slot and message reads its second.
 */
package com.evdatro.android.events.domain.value.guard;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

public final class ActionVerifyResult extends BaseValue<Tuple2<ActionVerifyStatus, ActionVerifyMessage>> {
    protected ActionVerifyResult(Tuple2<ActionVerifyStatus, ActionVerifyMessage> value) {
        super(value);
    }

    public static ActionVerifyResult with(ActionVerifyStatus result, ActionVerifyMessage failedMessage) {
        return new ActionVerifyResult(Tuple2.with(result,failedMessage));
    }

    public static ActionVerifyResult with(Tuple2<ActionVerifyStatus, ActionVerifyMessage> tuple2) {
        return new ActionVerifyResult(tuple2);
    }

    public ActionVerifyStatus result(){
        return value._1;
    }

    public ActionVerifyMessage message(){
        return value._2;
    }
}
