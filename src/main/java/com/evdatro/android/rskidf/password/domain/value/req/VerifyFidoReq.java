/*
 * Request carrying an IdentifyTicket, the FidoAuthenticator used and a content string, all in
 * final fields stored as passed.
 */
package com.evdatro.android.rskidf.password.domain.value.req;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;

public class VerifyFidoReq {

    public final IdentifyTicket identifyTicket;
    public final FidoAuthenticator fidoAuthenticator;
    /**
     * Plain string payload; the constructor neither checks its format nor rejects null.
     */
    public final String content;

    public VerifyFidoReq(IdentifyTicket identifyTicket,
                         FidoAuthenticator fidoAuthenticator,
                         String content) {
        this.identifyTicket = identifyTicket;
        this.fidoAuthenticator = fidoAuthenticator;
        this.content = content;
    }
}
