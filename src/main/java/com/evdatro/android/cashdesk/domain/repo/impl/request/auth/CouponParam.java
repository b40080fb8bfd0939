/*
 * Request fields: a currency, a list of coupon id strings and a double deduct amount.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request.auth;

import java.util.List;

// 选中的优惠券
public class CouponParam {
    public String currency;
    public List<String> choosedIds;
    public double deductAmount;
}
