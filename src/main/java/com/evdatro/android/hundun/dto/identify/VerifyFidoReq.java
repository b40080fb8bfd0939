/*
 * Serializable FIDO verify request. The authenticator ids, the authenticator kind and the content
 * are final, while identifyTicket may be reassigned after construction. Because content is typed
 * Object, serializing the request throws if the content is not Serializable.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;
import java.util.List;

public class VerifyFidoReq implements Serializable {
    public final List<String> aaids;
    public final FidoAuthenticator fidoAuthenticator;
    public final Object content;
    public String identifyTicket;

    public VerifyFidoReq(List<String> aaids, FidoAuthenticator fidoAuthenticator, Object content, String identifyTicket) {
        this.aaids = aaids;
        this.fidoAuthenticator = fidoAuthenticator;
        this.content = content;
        this.identifyTicket = identifyTicket;
    }
}
