/*
 * Calls the endpoints under /personal/member/logout, sending each with the caller's credential and
 * decoding the reply into that endpoint's own response type. Four methods take no input and send
 * an empty HashMap as the body; the other three pass on the caller's request object. Errors come
 * back inside a Result. Network failures are mapped by fromNetworkError, and exceptions from
 * reading the body are caught by Result.trying and mapped by fromLocalException. No state is kept
 * between calls, so nothing here enforces the order in which a caller runs them.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.profile.domain.entity.IdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.hundun.dto.delete.QueryReasonRsp;
import com.evdatro.android.hundun.dto.delete.SaveReasonRequest;
import com.evdatro.android.profile.domain.entity.SaveReasonRsp;
import com.evdatro.android.hundun.dto.delete.UserLogoutRsp;
import com.evdatro.android.profile.domain.repo.UserLogoutRepo;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class UserLogoutRepoImpl implements UserLogoutRepo {
    @Override
    public Result<ModelError, UserLogoutRsp> logoutInit(UserCredential userCredential) {
        // An empty map is sent as the body so the call carries no parameters. A new map is created
        // on every call, so nothing is shared between requests.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout/init"), new HashMap<>()),
                        userCredential.value, UserLogoutRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, QueryReasonRsp> queryReason(UserCredential userCredential) {
        // Uses the same empty-body pattern as logoutInit; the reply is decoded as QueryReasonRsp.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout/query-reason"), new HashMap<>()),
                        userCredential.value, QueryReasonRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, SaveReasonRsp> saveReason(UserCredential userCredential, SaveReasonRequest req) {
        // SaveReasonRsp declares no fields, so a success carries no data. Callers can only check
        // whether the Result is right or left.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout/save-reason"), req),
                        userCredential.value, SaveReasonRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, CheckLogoutRsp> checkLogout(UserCredential userCredential) {
        // Sends an empty body like logoutInit and decodes the reply as CheckLogoutRsp; a failure
        // at either stage ends up on the left side.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout/check"), new HashMap<>()),
                        userCredential.value, CheckLogoutRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, QueryBalanceRsp> queryBalance(UserCredential userCredential) {
        // Sends an empty body again; a body that cannot be read as QueryBalanceRsp surfaces
        // through fromLocalException, not as an exception.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout/query-balance"), new HashMap<>()),
                        userCredential.value, QueryBalanceRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, IdentifyHint> identifyMethods(UserCredential userCredential, IdentifyMethodsRequest req) {
        // IdentifyMethodsRequest has no fields, so this body holds no values of its own. The reply
        // is decoded directly into IdentifyHint.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout/identify-methods"), req),
                        userCredential.value, IdentifyHint.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, LogoutRsp> logout(UserCredential userCredential, LogoutRequest req) {
        // The request comes from the caller and is sent as given. Failures stay inside the Result
        // as in the other calls, so a failed network call returns a Left rather than throwing.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/logout"), req),
                        userCredential.value, LogoutRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }
}
