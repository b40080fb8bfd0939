package com.evdatro.android.rskidf.live.domain.value;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;

/**
 * One liveness check as sent: the identify ticket and the tag of the uploaded recording.
 */
@Deprecated
public class VerifyLivingReq {

    public final IdentifyTicket identifyTicket;

    public final MediaDataTag mediaDataTag;

    public VerifyLivingReq(IdentifyTicket identifyTicket, MediaDataTag mediaDataTag) {
        this.identifyTicket = identifyTicket;
        this.mediaDataTag = mediaDataTag;
    }
}
