/*
 * Declares the query for the verification modes offered for an event type and identify ticket,
 * answered as an AvailableModeRsp or a ModelError.
 */
package com.evdatro.android.rskidf.password.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.value.rsp.AvailableModeRsp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface SupportModeRepo {
    /**
     * Unlike the FIDO calls, this one requires the credential rather than taking an Option.
     */
    Result<ModelError, AvailableModeRsp> querySupportMode(UserCredential userCredential, EventType eventType, IdentifyTicket identifyTicket);
}
