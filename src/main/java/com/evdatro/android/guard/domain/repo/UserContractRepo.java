/*
 * Declares the two server calls on user contracts, querying and signing. Each is sent with the
 * user's credential and its own request body, and answers with a Result holding either a
 * ModelError or the matching reply.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.guard.domain.repo.impl.req.ContractQueryReq;
import com.evdatro.android.guard.domain.repo.impl.req.ContractSignReq;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractQueryResp;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractSignResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface UserContractRepo {
    Result<ModelError, ContractQueryResp> userContractQuery(UserCredential userCredential, ContractQueryReq request);

    Result<ModelError, ContractSignResp> userContractSign(UserCredential userCredential, ContractSignReq request);
}
