/*
 * Default methods for querying and signing user contracts. Each logs a start line, takes the
 * current user credential from Session, calls userContractRepo with that credential and the
 * request, then passes the response through logM, whose result is returned.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.guard.domain.repo.impl.req.ContractQueryReq;
import com.evdatro.android.guard.domain.repo.impl.req.ContractSignReq;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractQueryResp;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractSignResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface AuthorizationFeature extends FeatureSupport {

    /**
     * query user contract
     */
    default Result<ModelError, ContractQueryResp> userContractQuery(ContractQueryReq req){
        // The credential is fetched on every call rather than cached, so each call uses whichever
        // user Session holds at that moment.
        return logService().logM_("start userContractQuery...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  userContractRepo()
                        .userContractQuery(it,req))
                .flatMap(queryResp -> logService().logM("finish userContractQuery.",queryResp));
    }

    /**
     * Same sequence as userContractQuery, but the repo call is userContractSign and the response
     * type is ContractSignResp.
     */
    default Result<ModelError, ContractSignResp> userContractSign(ContractSignReq req){
        return logService().logM_("start userContractSign...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  userContractRepo()
                        .userContractSign(it,req))
                .flatMap(signResp -> logService().logM("finish userContractSign.",signResp));
    }

}
