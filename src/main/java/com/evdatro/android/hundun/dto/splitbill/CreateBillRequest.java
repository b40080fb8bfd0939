/*
 * Serializable request to create a split bill, with the total amount, people count, remark,
 * nickname, bill type and self-inclusion flag.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.HundunBool;

import java.io.Serializable;

public class CreateBillRequest implements Serializable {

    public CreateBillRequest() {

    }

    /**
     * Sets only the amount and the count; remark, receiveNickname, billType and includeSelf stay
     * null.
     */
    public CreateBillRequest(HundunAmount billAmount, int peopleNumber) {
        this.billAmount = billAmount;
        this.peopleNumber = peopleNumber;
    }

    public HundunAmount billAmount; // 计划收款总金额
    public int peopleNumber; // 拆分人数
    public String remark; // 备注
    public String receiveNickname; // 未注册时的昵称
    public String billType; // 账单类型
    public HundunBool includeSelf; // 是否包含自己
}
