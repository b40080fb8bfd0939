/*
 * Auto-repay request carrying an identification ticket and a list of agreement ids.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.util.List;

public class PayLaterAutoRepayReceiptReq {
    public String identifyTicket;
    public List<String>  agreementIds;
}
