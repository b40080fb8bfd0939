/*
 * OAuth request pair of a code challenge and an app domain.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskOAuthArgs {
    public String codeChallenge;
    public String appDomain;
}
