/*
 * Serializable description of one coupon: validity window in milliseconds, ids, display texts,
 * amount with currency, coupon type, selection flag and icon.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;

//Coupon
public class CashDeskCouponPart implements Serializable {
    /**
     * Boxed Long, so either bound of the validity window can be null and must be checked before
     * unboxing.
     */
    public Long expiredTime; // 失效时间，毫秒
    public Long startTime; // 生效时间（精确到毫秒）
    public String couponId;

    //ActivityName或Denomination拼接 非必传项
    public String couponTip;

    //ActivityName或Slogan 必传项
    public String couponName;

    public String eventId; // MS抵扣券id，即voucherNo
    public String userChoice; //Y-用户是否选中移动支付抵扣券
    public BigDecimal amount; //优惠券优惠金额
    public String currency; //优惠券优惠金额币种，ISO编码
    /**
     * Held as a String; the values listed in its comment match the constant names of
     * CashDeskCouponType, so CashDeskCouponType.valueOf can convert it.
     */
    public String couponType; //优惠券类型：DISCOUNT-折扣券，CUT-满减券，VOUCHER-代金券
    public String denomination; //萃取的面额
    public String iconUrl;
}
