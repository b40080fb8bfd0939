/*
 * Serializable money section of the init result: available payment methods, the chosen one, a tips
 * text, and payer amount, receiver amount and fee as BigDecimal.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CashDeskMoneyPart implements Serializable {
    //以前的经典模式下的支付方式，有值时按照以前的来处理就行
    public String currency;
    public List<CashDeskPaymentMethod> payMethodList;
    public CashDeskPaymentMethod choosed;
    public String unavailablePayMethodTips; //展示于支付方式下侧标题区域的文案
    public BigDecimal payAmount; //用户端实付
    public BigDecimal receiveAmount; //码头方实收
    public BigDecimal fee; //码头方手续费
}
