/*
 * Serializable coupon section of the init result: currency, deducted amount, choice flag, the
 * chosen coupon, and separate lists of available and unavailable CashDeskCouponPart entries with a
 * reason text.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

//Coupon
public class CashDeskDiscountPart implements Serializable {
    public String currency; //优惠券币种，ISO编码
    public BigDecimal deductAmount; //抵扣金额
    public String chooseFlag; //Y-用户是否选中移动支付抵扣券
    public List<CashDeskCouponPart> couponList; //可用优惠券列表
    public CashDeskCouponPart choosed; //选中的优惠券
    public List<CashDeskCouponPart> unavailableCouponList; //不可用优惠券列表
    public String unavailableReasonTips; //优惠券不可用的原因显示字段（需要支持多语言）
}
