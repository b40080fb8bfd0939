/*
 * Serializable sign protocol response listing CashDeskProtocolInfo entries.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.util.List;

public class CashDeskSignProtocolResult implements Serializable {
    public List<CashDeskProtocolInfo> protocolList;

}
