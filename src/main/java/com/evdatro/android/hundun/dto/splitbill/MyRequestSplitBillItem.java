/*
 * Serializable view of one parent split bill with its amounts, people counts, status and expiry.
 * It also holds the current sub-bill and the full list of sub-bills.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;
import java.util.List;

public class MyRequestSplitBillItem implements Serializable {
    public String billNo; // 总账单交易号
    public String remark; // 备注
    public HundunAmount billAmount; // 计划收款总金额
    public long createTime; // 创建时间戳
    public TotalBillStatus status; // 账单收款状态
    public String statusDesc; // 账单收款状态显示
    /**
     * realPeopleNumber and peopleNumber are separate ints, so the actual and planned counts can
     * differ, while receivedSize counts those who have paid.
     */
    public int realPeopleNumber; // 实际人数
    public int receivedSize; // 	已支付人数
    public String receiveUid; // 总账单创建者uid
    public String receiveNickname; // 总账单创建者昵称
    public int peopleNumber; // 计划收款人数
    public HundunAmount receivedAmount; // 已收款总额
    public HundunAmount pendingAmount; // 待收总额
    public HundunAmount receivableAmount; // 应该收款的总金额
    public long expireTime; // 过期时间戳
    public HundunAmount subBillAmount; // 子账单金额
    public SubBillResponse currentSubBillInfo; // 当前子账单
    public List<SubBillResponse> subBillList; // 子账单列表
}
