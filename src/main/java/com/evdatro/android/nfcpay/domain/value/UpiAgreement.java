package com.evdatro.android.nfcpay.domain.value;

import java.util.List;

/**
 * <p>description：合作行的UPI服务开户协议<br>
 */
public class UpiAgreement {
    /**
     * 开户协议
     */
    public List<String> agreementIds;

    /**
     * 开户框内容
     */
    public String agreementTips;
}
