/*
 * OAuth response carrying an auth token and a verify token.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskOAuthResult {
    public String authToken;
    public String verifyToken;
}
