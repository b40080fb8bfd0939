package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.util.List;

public class CashDeskPaymentDetailResult implements Serializable {
    public String orderNo; // 收单流水号
    public String paymentOrderNo; // 支付流水号
    /**
     * Check it against CashDeskPaymentResultFailReasonCode constants such as NYU_TOKEN_INVALID.
     */
    public String failReasonCode; // 支付失败原因码，当paymentResult为fail时，有值
    /**
     * String codes "0" to "3"; treat 0 and 3 as not final, because the outcome is still to come.
     */
    public String paymentResult; // 0-处理中；1-成功；2-失败；3-支付中间态（指下单成功但处理结果异步返回）

    public String instOrderNo; // 汇金订单号
    public String extension; // 扩展签名
    public String partnerFee; // 手续费汇总
    public String userFee; // 用户支付手续费
    public String sellerName; // 商户信息
    public double gPointCount; // 代币数量
    public double gPointAmount; // 代币抵扣额(法币)

    public String merchantId; // 商户Id
    public String orderType; // 订单类型 枚举 TrdPaymentOrderTypeEnum
    public String allowRedirect; // 是否可以Redirect
    public String returnUrl; // Redirect 地址
    public String returnMessage; // 失败原因
    /**
     * Parse with the pattern yyyyMMddHHmmss; the strings carry no time zone.
     */
    public String gmtFinish; // 交易完成时间 yyyyMMddHHmmss
    public String gmtPay; // 支付完成时间 yyyyMMddHHmmss
    public String gmtArrive; // 到账时间描述

    /**
     * Superseded by paymentResult, which adds state 3.
     */
    @Deprecated
    public String
            paymentStatus; // 支付处理结果码（0-处理中；1-成功；2-失败）
    public String payChannel;

    public String buyerId; // 买家ID(用户)
    public String buyerName;

    /**
     * double amounts; compare with a tolerance, not ==.
     */
    public double discountAmount; // 折扣额汇总
    public double orderAmount; // 订单额
    public double grayAmount;
    public double payAmount; // 支付金额
    public String grayCurrencyCode; // 原始币种
    public String currencyCode;
    public String memo;

    public String bizProductCode; // 路由产品码
    public String estimatedDesc;

    public List<CashDeskCouponPart> couponList;

    public String showTransferBtn; // 转账入口按钮展示标识
    public String showSpiltBill; // 分账入口展示标识
    public CashDeskOuterDiscountInfo outerDiscount; // 外部优惠信息
    public String payAmountCurrencyCode;
    public String merchantCountry; // 返回订单所属国家，eg：HK

}
