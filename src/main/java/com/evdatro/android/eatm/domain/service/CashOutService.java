/*
 * Forwards cash-out operations to the cash-out repository, each wrapped so the current user
 * credential is resolved first and supplied as the final argument. The pay code, interaction
 * result, cancellation and fee queries each take their own request type. A failed credential
 * lookup is returned as a ModelError in place of any repository result.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.CashOutInteractBean;
import com.evdatro.android.eatm.domain.entity.PayCodeResultBean;
import com.evdatro.android.eatm.domain.entity.PayQueryFbsFeeBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutInteractRequest;
import com.evdatro.android.eatm.domain.entity.request.PayCodeRequest;
import com.evdatro.android.eatm.domain.entity.request.PayQueryFbsFeeRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CashOutService extends ServiceComponentSupport {

    /**
     * 获取取款二维码
     */
    default Result<ModelError, PayCodeResultBean> requestPayCodeInfo(final PayCodeRequest request) {
        // Requesting and opening the pay code take the same PayCodeRequest type and both yield a
        // PayCodeResultBean; only the repository method differs.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutRepo().requestPayCodeInfo(request,uc);
        });
    }

    /**
     * 打开取款二维码
     */
    default Result<ModelError, PayCodeResultBean> openPayCode(final PayCodeRequest request) {
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutRepo().openPayCode(request,uc);
        });
    }

    /**
     * 查询取款交互结果
     */
    default Result<ModelError, CashOutInteractBean> cashOutInteractionResult(final CashOutInteractRequest request) {
        return Session.currentUserCredential().flatMap(uc -> {
            // Returns a CashOutInteractBean for the interaction described by the request, passed
            // on exactly as received.
            return cashOutRepo().cashOutInteractionResult(request,uc);
        });
    }

    /**
     * 取消取款订单
     */
    default Result<ModelError, Object> cancelCashOutOrder(final CashOrderRequest request) {
        // The success type is Object, so callers get no typed bean back from a cancellation and
        // should rely on whether the Result is a success.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashOutRepo().cancelCashOutOrder(request,uc);
        });
    }

    /**
     * 查询fbs手续费
     */
    default Result<ModelError, PayQueryFbsFeeBean> queryFbsFee(PayQueryFbsFeeRequest request) {
        return Session.currentUserCredential().flatMap(uc -> {
            // Unlike the other methods, the request parameter is not final; it is still only
            // forwarded.
            return cashOutRepo().queryFbsFee(request, uc);
        });
    }
}
