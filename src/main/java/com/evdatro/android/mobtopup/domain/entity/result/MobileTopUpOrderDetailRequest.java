/*
 * Request naming one order by its number and type for an order-detail lookup.
 */
package com.evdatro.android.mobtopup.domain.entity.result;

//订单详情
public class MobileTopUpOrderDetailRequest {
    public String orderNo;
    public String orderType;
}
