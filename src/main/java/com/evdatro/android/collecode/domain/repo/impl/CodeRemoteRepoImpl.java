/*
 * Requests a static code from the "/cashdesk/buildStaticCode" endpoint with the user's credential
 * and turns the staticCode field of the response body into a StaticCode. The null check on the
 * credential comes first, and the network call is chained after it with flatMap. Network and body
 * errors are mapped through ModelError.fromNetworkError.
 */
package com.evdatro.android.collecode.domain.repo.impl;

import com.evdatro.android.collecode.domain.repo.CodeRemoteRepo;
import com.evdatro.android.collecode.domain.repo.impl.req.StaticCodeReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.StaticCodeResp;
import com.evdatro.android.collecode.domain.value.StaticCode;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class CodeRemoteRepoImpl implements CodeRemoteRepo {

    @Override
    public Result<ModelError, StaticCode> buildStaticCodeRemote(UserCredential token, StaticCodeReq req) {
        return Result.trying(()->{
            // The check runs inside Result.trying and its failure is mapped by fromLocalException,
            // so a null credential is reported as a ModelError rather than reaching token.value.
            // Nothing.instance is only the success value of the check.
            Objects.requireNonNull(token, "UserCredential should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(l-> CGS.authCall(CGSRequest.with(CGSEndpoint.with("/cashdesk/buildStaticCode"),req),token.value,StaticCodeResp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapRight(resp->StaticCode.with(resp.staticCode))
                .mapLeft(ModelError::fromNetworkError));
    }

}
