/*
 * Implements PolicyQueryRepo by checking the request for null and then making one unauthenticated
 * contract query.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.login.domain.repo.PolicyQueryRepo;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryReq;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PolicyQueryRepoImpl implements PolicyQueryRepo {

  @Override
  public Result<ModelError, ContractQueryResp> commonContractQuery(ContractQueryReq req) {
    // The null check runs inside Result.trying, so a null req becomes a left through
    // fromLocalException instead of a thrown exception, and no network call is made.
    // Nothing.instance only fills the right side.
    return Result.trying(()-> {
          Objects.requireNonNull(req,"ContractQueryReq should not be null!");
          return Nothing.instance;
        })
        .mapLeft(e->ModelError.fromLocalException(e))
        .flatMap(nothing->CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/common/contract/query"), req),
            ContractQueryResp.class)
            .flatMap(resp->resp.safeGetBody())
            .mapLeft(e->ModelError.fromNetworkError(e)));
  }
}
