package com.evdatro.android.rskidf.eid.domain.value;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;

/**
 * One EID check as sent: the identify ticket and the RSA-encrypted full name and ID number.
 */
@Deprecated
public class VerifyEidReq {

    public final IdentifyTicket identifyTicket;

    public final FullNameRsa fullNameRsa;

    public final EidRsa eidRsa;

    public VerifyEidReq(IdentifyTicket identifyTicket, FullNameRsa fullNameRsa, EidRsa eidRsa) {
        this.identifyTicket = identifyTicket;
        this.fullNameRsa = fullNameRsa;
        this.eidRsa = eidRsa;
    }
}
