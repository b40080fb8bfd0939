/*
 * Serializable summary of one sub-bill in a list of bills the user pays into. It links subBillNo
 * back to its parent billNo and carries the amount, status, status text and creation time.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class MyParticipantSplitBillItem implements Serializable {
    public String subBillNo; // 子账单交易号
    public String remark; // 备注
    public long createTime; //  创建时间戳
    public HundunAmount subBillAmount; // 子账单金额
    public SubBillStatus status; // 子账单状态
    public String statusDesc; // 子账单状态描述
    public String receiveNickname; // 账单创建者未注册时的昵称
    public String billNo; // 总账单交易号
}
