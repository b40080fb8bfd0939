/*
 * Request carrying the order number of the transfer order to look up.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

public class QueryMobileTransferOrderRequest {
    public String orderNo;

    public QueryMobileTransferOrderRequest(String orderNo){
        this.orderNo = orderNo;
    }
}
