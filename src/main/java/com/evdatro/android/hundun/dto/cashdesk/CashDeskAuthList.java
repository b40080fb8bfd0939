/*
 * Serializable record of one password type the user holds, with a memo whose content depends on
 * that type.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskAuthList implements Serializable {
    public String passwordMark; // 用户拥有的密码类型 (SingleStepPaySession单步免密,PayPassword支付密码)
    public String memo; // 当passwordMark值为PayPassword，且用户已设置支付密码时值为PaymentPassword; 否则为空
}
