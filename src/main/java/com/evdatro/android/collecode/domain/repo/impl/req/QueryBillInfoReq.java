/*
 * Carries the payment token used to look up a bill's details.
 */
package com.evdatro.android.collecode.domain.repo.impl.req;

public class QueryBillInfoReq {
    public String paymentToken;
}
