/*
 * Delegates balance, payment-method, fee-calculation and submission calls to the cash-out settings
 * repository, each after resolving the current user credential. The fee calculation and submission
 * take the same CashOutSetRequest type but call different repository methods and return different
 * beans.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.CashOutFeeBean;
import com.evdatro.android.eatm.domain.entity.CashOutSubmitBean;
import com.evdatro.android.eatm.domain.entity.PayMethodBean;
import com.evdatro.android.eatm.domain.entity.WalletBalanceBean;
import com.evdatro.android.eatm.domain.entity.request.BalanceRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutSetRequest;
import com.evdatro.android.eatm.domain.entity.request.PayMethodRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CashOutSetService  extends ServiceComponentSupport {

    /**
     * 查询钱包余额
     */
    default Result<ModelError,WalletBalanceBean> queryBalance(final BalanceRequest request) {
        // The balance comes back as a WalletBalanceBean on success, or as the ModelError from
        // either the credential lookup or the repository.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutSetRepo().queryBalance(request,uc);
        });
    }

    /**
     * 查询支付方式
     */
    default Result<ModelError,PayMethodBean> loadPaymentMethod(final PayMethodRequest request) {
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutSetRepo().loadPaymentMethod(request,uc);
        });
    }

    /**
     * 计算取款金额和手续费
     */
    default Result<ModelError,CashOutFeeBean> caculateCashOutFee(final CashOutSetRequest request) {
        // The name caculateCashOutFee is kept as is, matching the repository method it calls.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutSetRepo().caculateCashOutFee(request,uc);
        });
    }

    /**
     * 取款提交
     */
    default Result<ModelError,CashOutSubmitBean> cashOutSubmit(final CashOutSetRequest request) {
        // Submission uses the same request type as the fee calculation, so one CashOutSetRequest
        // can be built once and passed to both.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutSetRepo().cashOutSubmit(request,uc);
        });
    }

}
