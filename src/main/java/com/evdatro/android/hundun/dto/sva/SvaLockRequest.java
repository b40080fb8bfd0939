/*
 * Lock request whose only field is the cisTicket from identity verification.
 */
package com.evdatro.android.hundun.dto.sva;

public class SvaLockRequest {
    public String cisTicket; //cis身份认证后生成
}
