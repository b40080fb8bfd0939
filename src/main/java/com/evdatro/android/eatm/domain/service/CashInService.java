/*
 * Wraps the cash-in repository calls so each one first obtains the current user credential from
 * Session and passes it along with the optional request. The repository call is chained with
 * flatMap, so if the credential cannot be obtained the caller gets that ModelError and the
 * repository is not called. Every success value is an Option, so callers must handle an absent
 * bean as well as an error.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.CashInSubmitBean;
import com.evdatro.android.eatm.domain.entity.CashOrderItemBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface CashInService extends ServiceComponentSupport {

    /**
     * 查询入金订单信息
     */
    default Result<ModelError, Option<CashOrderItemBean>> getCashInOrder(final CashOrderRequest request) {
        // The request is passed through unchanged, and the credential is appended as the last
        // argument.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInRepo().getCashInOrder(request,uc);
        });
    }

    /**
     * 查询处理中状态的订单
     */
    default Result<ModelError,Option<CashOrderItemBean>> getProcessingOrder() {
        // Takes no request, so which order is returned depends only on the credential the
        // repository receives.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInRepo().getProcessingOrder(uc);
        });
    }

    /**
     * 入金提交
     */
    default Result<ModelError, Option<CashInSubmitBean>> submitCashIn() {
        // Submission likewise sends only the credential, and the result is an Option of
        // CashInSubmitBean rather than an order item.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInRepo().submitCashIn(uc);
        });
    }

    /**
     * 入金驳回
     */
    default Result<ModelError,Option<CashOrderItemBean>> cashInReject(final CashOrderRequest request) {
        // Rejection, cancellation and confirmation share the same shape: the CashOrderRequest plus
        // credential go to the matching repository method, and an Option of the updated order item
        // comes back.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInRepo().cashInReject(request,uc);
        });
    }

    /**
     * 入金取消
     */
    default Result<ModelError,Option<CashOrderItemBean>> cashInCancel(final CashOrderRequest request) {
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInRepo().cashInCancel(request,uc);
        });
    }

    /**
     * 入金确认
     */
    default Result<ModelError,Option<CashOrderItemBean>> cashInConfirm(final CashOrderRequest request) {
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInRepo().cashInConfirm(request,uc);
        });
    }
}
