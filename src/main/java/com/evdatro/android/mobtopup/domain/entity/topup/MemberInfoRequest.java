/*
 * Request body with one deciphered flag. AccountMobileQueryImpl sends the same key, set to "Y",
 * through a map.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MemberInfoRequest {
    public String deciphered;
}
