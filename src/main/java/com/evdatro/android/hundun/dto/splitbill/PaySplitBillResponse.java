/*
 * Serializable result of starting a sub-bill payment: a cashdesk token and an order number, with
 * the order amount, the bill amount and a remark.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class PaySplitBillResponse implements Serializable {
    public String cashdeskToken; // cashdesk 唯一识别码
    public String orderNo; // 交易号
    public HundunAmount orderAmount; // 交易金额
    public HundunAmount billAmount; // 账单金额
    public String remark; // 备注
}
