/*
 * Fee query request carrying a token and a pay channel that defaults to "14".
 */
package com.evdatro.android.hundun.dto.eatm;

public class PayQueryFbsFeeRequest {
    public String payChannel = "14";
    public String token;
}
