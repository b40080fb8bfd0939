/*
 * Serializable record of one sub-bill within a parent bill. It holds the payer, amount, status,
 * status text, creation time and the host apps through which that payer can pay.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;
import java.util.List;

public class SubBillResponse implements Serializable {
    public String payerUid;  // 付款人个人码
    public String paymentNickName; // 付款人昵称
    public HundunAmount subBillAmount; // 子账单金额
    public SubBillStatus status; // 子账单状态。 INIT: 未支付。PAY_SUCCESS：支付成功。EXPIRED：账单已过期。CLOSED：账单已关闭
    public long createTime;  // 创建时间毫秒
    public String subBillNo;  // 子账单交易号
    public List<PayUserHost> hosts;  // 付款人Host列表
    public String statusDesc; // 账单状态展示
}
