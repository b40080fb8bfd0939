/*
 * Declares the calls of a cash-out at the eATM, each taking the user's credential and returning a
 * value or a ModelError. Asking for pay code info and opening the pay code share the
 * PayCodeRequest body and both answer with a PayCodeResultBean. The interaction result is asked
 * for separately, and an order can be cancelled by its global id.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.CashOutInteractBean;
import com.evdatro.android.eatm.domain.entity.PayCodeResultBean;
import com.evdatro.android.eatm.domain.entity.PayQueryFbsFeeBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutInteractRequest;
import com.evdatro.android.eatm.domain.entity.request.PayCodeRequest;
import com.evdatro.android.eatm.domain.entity.request.PayQueryFbsFeeRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CashOutRepo {

    Result<ModelError, PayCodeResultBean> requestPayCodeInfo(PayCodeRequest request, UserCredential userCredential);

    Result<ModelError, PayCodeResultBean> openPayCode(PayCodeRequest request, UserCredential userCredential);

    Result<ModelError, CashOutInteractBean> cashOutInteractionResult(CashOutInteractRequest request, UserCredential userCredential);

    /**
     * The success side is a plain Object, so callers can rely only on success versus ModelError,
     * not on what it holds.
     */
    Result<ModelError, Object> cancelCashOutOrder(CashOrderRequest request, UserCredential userCredential);

    Result<ModelError, PayQueryFbsFeeBean> queryFbsFee(PayQueryFbsFeeRequest request, UserCredential userCredential);
}
