/*
 * Plain data holder with public fields for a verification reply: the verification types still
 * required, order and payment numbers, amount, result, and the bank form, return and order-type
 * values.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response.pay;

import com.evdatro.android.cashdesk.domain.repo.impl.response.VerifyRespBean;

import java.util.List;

public class AuthVerifyResponse {

    public List<VerifyRespBean> verifyTypeList;
    @Deprecated
    public String paymentStatus;
    public String orderNo;
    public String paymentOrderNo;
    public String amount;
    public String paymentResult;
    public String bankFormUrl;
    public String bankFormReturnUrl;
    public String returnUrl;
    public String orderType;

}
