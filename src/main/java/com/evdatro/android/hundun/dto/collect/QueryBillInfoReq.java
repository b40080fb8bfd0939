/*
 * Request carrying only the paymentToken of the bill to query.
 */
package com.evdatro.android.hundun.dto.collect;

public class QueryBillInfoReq{
    public String paymentToken;
}
