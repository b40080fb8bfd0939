/*
 * Serializable data holder for one protocol record: protocol, merchant, signer and partner
 * identifiers, display text, logo and protocol URLs, a status, and sign, effect and invalid times
 * kept as longs.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response.protocol;

import java.io.Serializable;

public class ProtocolInfoResponse implements Serializable {
    public String protocolNo;
    public String protocolType;
    public String merchantId;
    public String signerId;
    public String partnerId;
    public String merchantName;
    public String title;
    public String description;
    public long signTime;
    public long effectTime;
    public long invalidTime;
    public String logoUrl;
    public String protocolUrl;
    public String merchantNotifyUrl;
    public String status;
}
