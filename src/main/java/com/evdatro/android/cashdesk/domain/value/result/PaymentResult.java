/*
 * Carries the outcome of a payment call as six Option fields, each present or absent
 * independently. The constructor stores all six as given, without checks.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatus;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormReturnUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormUrl;
import com.evdatro.android.cashdesk.domain.value.verify.VerifyType;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.List;

public class PaymentResult {
    public final Option<List<VerifyType>> verifyTypeList;
    /**
     * Pairs the bank form URL with its return URL, so the two are present or absent together.
     */
    public final Option<Tuple2<BankFormUrl, BankFormReturnUrl>> bankFormUrl;
    /**
     * Marked deprecated; paymentStatusResult also holds a status, and the two are passed in
     * independently.
     */
    @Deprecated
    public final Option<PaymentStatus> paymentStatus;
    public final Option<UniOrderNO> orderNo;
    public final Option<PaymentOrderNO> paymentOrderNo;
    public final Option<PaymentStatusResult> paymentStatusResult;

    /**
     * No null checks are made, so a null argument is stored as null rather than as an empty
     * Option.
     */
    public PaymentResult(Option<List<VerifyType>> verifyTypeList, Option<Tuple2<BankFormUrl, BankFormReturnUrl>> bankFormUrl,
                         Option<PaymentStatus> paymentStatus, Option<UniOrderNO> orderNo, Option<PaymentOrderNO> paymentOrderNo, Option<PaymentStatusResult> paymentStatusResult) {
        this.verifyTypeList = verifyTypeList;
        this.bankFormUrl = bankFormUrl;
        this.paymentStatus = paymentStatus;
        this.orderNo = orderNo;
        this.paymentOrderNo = paymentOrderNo;
        this.paymentStatusResult = paymentStatusResult;
    }
}
