/*
 * Serializable holder for the list of protocol records that signProtocol returns.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response.protocol;

import java.io.Serializable;
import java.util.List;

public class ProtocolSignResponse implements Serializable {

    public List<ProtocolInfoResponse> protocolList;
}
