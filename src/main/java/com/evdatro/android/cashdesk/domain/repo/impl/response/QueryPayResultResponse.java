/*
 * A serializable holder for a payment result query, mostly strings. Amounts and point values are
 * primitive doubles that read 0 until set, and toCouponList turns coupon responses into domain
 * coupons.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.unbreakable.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryPayResultResponse implements Serializable {
    @Deprecated
    public String paymentStatus;
    public String bizProductCode;
    public String orderNo;
    public double payAmount;
    public String gmtArrive;
    public String orderType;
    public String sellerName;
    public String paymentOrderNo;
    public double discountAmount;
    public String failReasonCode;
    public String returnMessage;
    public String instOrderNo;
    public String gmtFinish;
    public String payChannel;
    public String gmtPay;
    public String returnUrl;
    public String memo;
    public String userFee;
    public double orderAmount;
    public String currencyCode;
    public String partnerFee;
    public String payAmountCurrencyCode;
    public String merchantId;
    public String buyerId;
    public String buyerName;
    public String estimatedDesc;
    public String merchantCountry;
    public double gPointAmount;
    public double gPointCount;
    public String extension;
    public OuterDiscountInfo outerDiscount;
    public List<CouponResponse> couponList;
    public double grayAmount;
    public String grayCurrencyCode;
    public String allowRedirect;
    public String showSpiltBill;
    public String showTransferBtn;
    public String paymentResult;

    public Option<List<Coupon>> toCouponList(List<CouponResponse> couponList) {
        if (couponList == null || couponList.size() == 0) {
            return Option.none();
        }
        List<Coupon> list =
                new ArrayList<>();

        for (CouponResponse couponResponse : couponList) {
            list.add(couponResponse.toDomainModel());
        }
        return Option.lift(list);
    }
}
