/*
 * Calls two authenticated bill endpoints: one looks up bill information for the credential, the
 * other creates a payment order, and each returns its response body as is. Both methods follow the
 * same path. Null checks on the credential and the request run inside Result.trying, and local
 * failures are mapped by fromLocalException. CGS.authCall then runs with the credential's value,
 * safeGetBody unwraps the body, and network errors are mapped by fromNetworkError.
 */
package com.evdatro.android.collecode.domain.repo.impl;

import com.evdatro.android.collecode.domain.repo.CollectBillRemoteRepo;
import com.evdatro.android.collecode.domain.repo.impl.req.CreatePaymentOrderReq;
import com.evdatro.android.collecode.domain.repo.impl.req.QueryBillInfoReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.CreatePaymentOrderResp;
import com.evdatro.android.collecode.domain.repo.impl.resp.QueryBillInfoResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class CollectBillRemoteRepoImpl implements CollectBillRemoteRepo {


    @Override
    public Result<ModelError, QueryBillInfoResp> queryBillInfoByToken(UserCredential token, QueryBillInfoReq req) {
        return Result.trying(() -> {
            Objects.requireNonNull(token, "UserCredential should not be null");
            // Checking both arguments up front keeps a null from reaching token.value or the
            // request builder.
            Objects.requireNonNull(req, "QueryBillInfoReq should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(l -> CGS.authCall(CGSRequest.with(CGSEndpoint.with("/socialpay/sb/queryBillInfoByToken"), req), token.value, QueryBillInfoResp.class).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError));
    }

    @Override
    public Result<ModelError, CreatePaymentOrderResp> createPaymentOrder(UserCredential token, CreatePaymentOrderReq req) {
        return Result.trying(() -> {
            Objects.requireNonNull(token, "UserCredential should not be null");
            // These are the same checks as in the query method, so either null argument ends as a
            // local-exception ModelError.
            Objects.requireNonNull(req, "QueryBillInfoReq should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(l -> CGS.authCall(CGSRequest.with(CGSEndpoint.with("/socialpay/sb/createPaymentOrder"), req), token.value, CreatePaymentOrderResp.class).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError));
    }
}
