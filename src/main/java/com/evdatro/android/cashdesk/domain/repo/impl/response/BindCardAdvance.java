/*
 * Response holding an order number plus pay url and pay return url strings.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

public class BindCardAdvance {
    public String orderNo;
    public String payUrl;
    public String payReturnUrl;
}
