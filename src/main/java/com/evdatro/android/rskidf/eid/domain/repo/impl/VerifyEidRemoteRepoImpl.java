/*
 * Sends an eid verification request to the server and turns the reply into a Verification.
 * verifyEid fills the request parameters and then picks a call. It makes the unauthenticated
 * salted call when no user credential is present and the authenticated call otherwise, then hands
 * the response to apply. apply maps the body to an EID Verification, and any network or conversion
 * failure ends up as a ModelError.
 */
package com.evdatro.android.rskidf.eid.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.rskidf.common.domain.util.Utils;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.common.domain.value.pojo.VerifyResultRsp;
import com.evdatro.android.rskidf.eid.domain.repo.VerifyEidRemoteRepo;
import com.evdatro.android.rskidf.eid.domain.value.VerifyEidReq;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class VerifyEidRemoteRepoImpl implements VerifyEidRemoteRepo {

    @Override
    public Result<ModelError, Verification> verifyEid(Option<UserCredential> tokenOpt, VerifyEidReq req, CGSSaltKey cgsSaltKey) {
        // Every field of req is read through .value here, so each must be non-null or this throws
        // before any request is sent.
        Map<String, String> params = new HashMap<>();
        params.put("requestId", Utils.buildRequestId().value);
        params.put("identifyTicket", req.identifyTicket.value);
        params.put("eidRsa", req.eidRsa.value);
        params.put("fullNameRsa", req.fullNameRsa.value);
        Result<CGSNetworkError, CGSResponse<VerifyResultRsp>> call = null;
        // Without a credential the v2 endpoint is called unauthenticated, signed with a salt built
        // from cgsSaltKey; with one, the v1 endpoint is called using the user's access key and
        // token.
        if (!tokenOpt.isSome()) {
            CGSRequest request = CGSRequest.with(CGSEndpoint.with("/risk-identify/v2/authed/eid/verify-eid"), params);
            call = CGS.unAuthCallWithSalt(request, CGSSalt.with(cgsSaltKey.value), VerifyResultRsp.class);
        } else {
            CGSRequest request = CGSRequest.with(CGSEndpoint.with("/risk-identify/v1/authed/eid/verify-eid"), params);
            // unsafeGet is reached only in this branch, after isSome has confirmed a credential is
            // present.
            Tuple2<CGSAccessKey, CGSAccessToken> cgsAuth = Tuple2.with(CGSAccessKey.with(tokenOpt.unsafeGet().accessKey().value),
                    CGSAccessToken.with(tokenOpt.unsafeGet().accessToken().value));
            call = CGS.authCall(request, cgsAuth, VerifyResultRsp.class);
        }
        // flatMap runs apply only on a successful call; any CGSNetworkError, from the call or from
        // apply, is then converted by ModelError.fromNetworkError.
        return call
                .flatMap(VerifyEidRemoteRepoImpl::apply)
                .mapLeft(ModelError::fromNetworkError);
    }

    private static Result<CGSNetworkError, Verification> apply(CGSResponse<VerifyResultRsp> verifyRsp) {
        // A missing body becomes an empty response whose result is null and message empty, which
        // getResult turns into REJECT, so an empty reply reads as a rejection, not an error.
        VerifyResultRsp rsp = verifyRsp.body.getOrElse(() -> new VerifyResultRsp());
        final VerifyResultRsp finalRsp = rsp;
        // Result.trying captures any exception thrown while building the Verification and wraps it
        // as a CGSClientError.
        return Result.trying(() -> Verification.with(VerifyMethod.EID, VerifyResult.getResult(finalRsp.result), VerifyMessage.with(finalRsp.message)))
                .mapLeft(error -> CGSClientError.with(error));
    }


}
