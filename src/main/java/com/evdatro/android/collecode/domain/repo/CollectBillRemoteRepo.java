/*
 * Two server calls of the bill-collection flow, each taking the user's credential and a request
 * object: one looks up a bill's information, the other creates a payment order. Each returns its
 * response or a ModelError.
 */
package com.evdatro.android.collecode.domain.repo;

import com.evdatro.android.collecode.domain.repo.impl.req.CreatePaymentOrderReq;
import com.evdatro.android.collecode.domain.repo.impl.req.QueryBillInfoReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.CreatePaymentOrderResp;
import com.evdatro.android.collecode.domain.repo.impl.resp.QueryBillInfoResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CollectBillRemoteRepo {
    Result<ModelError, QueryBillInfoResp> queryBillInfoByToken(UserCredential token, QueryBillInfoReq req);

    Result<ModelError, CreatePaymentOrderResp> createPaymentOrder(UserCredential token, CreatePaymentOrderReq req);

}
