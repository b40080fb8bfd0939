/*
 * Implements FacePayRepo by sending one request per method to a /feature/facepay endpoint through
 * CGS.authCall, passing the credential's value. Each method except facePayChange extracts the
 * typed body with safeGetBody. Every method converts errors with ModelError::fromNetworkError as
 * its last step. Because mapLeft comes after flatMap, a failure from safeGetBody is converted the
 * same way as a failed request.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.FacePayRepo;
import com.evdatro.android.profile.domain.value.CommandResult;
import com.evdatro.android.profile.domain.value.facepay.FacePayOpenApply;
import com.evdatro.android.profile.domain.value.facepay.FacePayState;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FacePayRepoImpl implements FacePayRepo {

    @Override
    public Result<ModelError, FacePayState> facePayQuery(UserCredential userCredential) {
        // The request is built from the endpoint alone, so no parameters are sent.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/feature/facepay/query")),
                userCredential.value,
                FacePayState.class)
                .flatMap(r->r.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, FacePayState> facePayClose(UserCredential userCredential) {
        // Same chain as facePayQuery, but the close endpoint's response body is parsed as the
        // resulting FacePayState.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/feature/facepay/close")),
                userCredential.value,
                FacePayState.class)
        .flatMap(r->r.safeGetBody())
        .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Nothing> facePayChange(UserCredential userCredential, BigDecimal newAmountLimit) {
        // Sends amountLimit as a one-entry immutable map. The response is parsed as a raw Map and
        // then discarded, so any successful call becomes Nothing.instance and its body is never
        // read.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/feature/facepay/quota/change"),
                Collections.singletonMap("amountLimit",newAmountLimit)
                ),
                userCredential.value,
                Map.class
                )
                .map(r->Nothing.instance)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, FacePayOpenApply> facePayOpen(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/feature/facepay/open/apply")),
                userCredential.value,FacePayOpenApply.class)
                .flatMap(r->r.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, CommandResult> facePayOpenCheck(UserCredential userCredential) {
        // The verify endpoint's body is parsed as a CommandResult, the same type
        // facePayOpenConfirm returns.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/feature/facepay/open/verify")),
                userCredential.value,CommandResult.class)
                .flatMap(r->r.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, CommandResult> facePayOpenConfirm(UserCredential userCredential, IdentifyTicket identifyTicket,String fileTag) {
        // identifyTicket must be non-null, because its value field is read here. The ticket goes
        // under the key ticket, next to fileTag.
        Map<String,String> params = new HashMap<>();
        params.put("fileTag", fileTag);
        params.put("ticket",identifyTicket.value);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/feature/facepay/open/confirm"),params),
                userCredential.value,CommandResult.class)
                .flatMap(r->r.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }
}
