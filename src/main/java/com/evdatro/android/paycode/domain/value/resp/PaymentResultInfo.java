/*
 * Serializable summary of a completed payment: payer, merchant, amounts with their currencies,
 * status, channel, pay and finish times, channel details and an outer discount. Amounts are
 * strings except grayAmount, a BigDecimal paired with grayCurrencyCode. Serializing this object
 * also serializes payChanelInfo and outerDiscount, so their types must be Serializable too.
 */
package com.evdatro.android.paycode.domain.value.resp;

import com.evdatro.android.paycode.domain.value.OuterDiscount;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentResultInfo implements Serializable {
  public String payerId;
  public String merchantId;
  public String merchantCountry;
  public String paymentOrderNo;
  public String payAmount;//支付金额
  public BigDecimal grayAmount;
  public String grayCurrencyCode;
  public String discountAmount;//支付优惠金额
  public String gPointAmount;
  public String gPointCount;
  public String payAmountCurrencyCode; // 支付金额的币种
  public String paymentStatus;
  public String payChannel;// 支付渠道
  public String gmtPay;// 支付时间
  public String gmtFinish;// 完成时间
  /**
   * The field keeps the name payChanelInfo; renaming it changes the Java serialized form of this
   * class.
   */
  public PayChannelInfo payChanelInfo;// 支付渠道详情
  public OuterDiscount outerDiscount;
}
