/*
 * Plain holder with one public ticket string field and no behavior.
 */
package com.evdatro.android.kyc.domain.value;

public class SmsTicketResp {
    public String ticket;
}
