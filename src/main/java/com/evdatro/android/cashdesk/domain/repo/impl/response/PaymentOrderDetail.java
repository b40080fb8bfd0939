/*
 * Order details held entirely as Option<String> fields, so an absent value can be expressed as an
 * empty Option. No field is initialized here, so each one holds null, not an empty Option, until
 * it is assigned.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.unbreakable.Option;

/**
 * Declared final, so it cannot be subclassed.
 */
public final class PaymentOrderDetail {
    public Option<String> platform;
    public Option<String> partnerId;
    public Option<String> orderNo;
    public Option<String> extension;
    public Option<String> tokenExpireTime;
    public Option<String> amount;
    public Option<String> userFee;
    public Option<String> platformFee;
    public Option<String> currencyCode;
    public Option<String> payerId;
    public Option<String> payeeId;
    public Option<String> sellerName;
    public Option<String> goodsName;
    public Option<String> gmtCreate;
    public Option<String> gmtPay;
    public Option<String> gmtArrive;
    public Option<String> gmtFinish;
    public Option<String> memo;
    public Option<String> returnUrl;
    public Option<String> orderStatus;
    public Option<String> payChannel;
    public Option<String> payerAccountType;
    public Option<String> payeeAccountType;
    public Option<String> paymentNo;
    public Option<String> buyerName;
    public Option<String> buyerId;
    public Option<String> buyerMobileNo;
    public Option<String> tradeStatus;
    public Option<String> sourceNo;
}
