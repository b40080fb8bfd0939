/*
 * Request pairing an IdentifyTicket with a FidoAuthenticator in final fields set as given;
 * VerifyFidoReq holds the same two plus a content string.
 */
package com.evdatro.android.rskidf.password.domain.value.req;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;

public class CheckFidoDataReq {

    public final IdentifyTicket identifyTicket;
    public final FidoAuthenticator fidoAuthenticator;

    public CheckFidoDataReq(IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator) {
        this.identifyTicket = identifyTicket;
        this.fidoAuthenticator = fidoAuthenticator;
    }
}
