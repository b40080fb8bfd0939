/*
 * Offers two bill operations keyed by a payment token: querying the bill and creating a payment
 * order. Each is one Result chain that logs its start, reads the current user credential from
 * Session, and passes it with the request to the bill remote repository. It then logs the response
 * and returns it. An error at any step skips the remaining steps and becomes the returned error.
 */
package com.evdatro.android.collecode.domain.service;

import com.evdatro.android.collecode.domain.repo.impl.req.CreatePaymentOrderReq;
import com.evdatro.android.collecode.domain.repo.impl.req.QueryBillInfoReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.CreatePaymentOrderResp;
import com.evdatro.android.collecode.domain.repo.impl.resp.QueryBillInfoResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CollectBillService extends FeatureSupport {


    /**
     * query bill info by payment token
     */
    default Result<ModelError, QueryBillInfoResp> queryBillInfoByToken(QueryBillInfoReq req) {
        // The start log's value is discarded; it only orders the credential lookup after the log
        // entry.
        return logService().logM_("Feature begin:queryBillInfoByToken")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential -> collectBillRemoteRepo().queryBillInfoByToken(userCredential,req))
                .flatMap(billInfoResp -> logService().logM("Feature end:", billInfoResp));
    }

    /**
     * create payment order by payment token
     */
    default  Result<ModelError, CreatePaymentOrderResp> createPaymentOrder(CreatePaymentOrderReq req){
        return logService().logM_("Feature begin:createPaymentOrder")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential -> collectBillRemoteRepo().createPaymentOrder(userCredential,req))
                .flatMap(createPaymentOrderResp -> logService().logM("Feature end:", createPaymentOrderResp));
    }
}
