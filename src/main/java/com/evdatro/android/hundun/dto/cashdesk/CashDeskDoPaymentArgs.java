package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.util.List;

//【支付请求】 中的 fundin
public class CashDeskDoPaymentArgs implements Serializable {
    public boolean requestPay; // 固定填true
    public String token; // 当您凭借 （适用于老用户的身份核实流程）成功确定用户的身份后，系统将立即生成token的数据。
    /**
     * One entry per required check, such as PaymentPassword, or cvv for credit cards.
     */
    public List<CashDeskAuthInfo> authTypeInfoList; // 当前支付方式所需鉴权信息
    public CashDeskIAP iapChallenge; // IAP验证所需参数对象
}
