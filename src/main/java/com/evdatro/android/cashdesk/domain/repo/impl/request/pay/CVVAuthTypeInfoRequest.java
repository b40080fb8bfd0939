/*
 * AuthTypeInfoRequest subtype that sends an auth kind string together with a cvv string.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request.pay;

public class CVVAuthTypeInfoRequest extends AuthTypeInfoRequest {
    public String authKind;
    public String cvv;
}
