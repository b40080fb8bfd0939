/*
 * Serializable request for confirming payment: the chosen payMethodShortNo, the init ticket and
 * token, optional discount, loyalty-point and extension objects, and the screen width and height
 * as longs.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskConfirmPayArgs implements Serializable {
    public String payMethodShortNo;
    public String simplifiedIdentifyTicket;
    public String token; // 当您凭借 （适用于老用户的身份核实流程）成功确定用户的身份后，系统将立即生成token的数据。

    public PaymentDiscountInfo discountInfo;

    public PaymentGpInfo gpointInfo;

    public PaymentExtrInfo paymentExtInfo;

    public long screenWidth;

    public long screenHeight;
}
