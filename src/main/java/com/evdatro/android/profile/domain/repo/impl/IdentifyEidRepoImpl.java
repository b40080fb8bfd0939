/*
 * Sends an ID-number verification request. It uses an authenticated CGS call when a credential is
 * present and an unauthenticated one when it is null. In both branches the response is parsed as a
 * raw Map and discarded, so success is reported only as Nothing.instance.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.entity.VerifyIdnRequest;
import com.evdatro.android.profile.domain.repo.IdentifyEidRepo;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;

public class IdentifyEidRepoImpl implements IdentifyEidRepo {

    @Override
    public Result<ModelError, Nothing> requestVerifyIdn(UserCredential userCredential, VerifyIdnRequest request) {

        // A null credential selects the unAuthCall branch, which targets the /personal/v2 path and
        // attaches no credential. Otherwise the credential's value goes with the call.
        if(userCredential!=null){
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/kyc/verifyIdn"),
                    request),
                    userCredential.value,
                    Map.class)
                    .flatMap(r-> Result.lift(Nothing.instance))
                    .mapLeft(ModelError::fromNetworkError);
        }else {
            return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/kyc/verifyIdn"),
                    request),
                     Map.class)
                    .flatMap(r-> Result.lift(Nothing.instance))
                    .mapLeft(ModelError::fromNetworkError);
        }
    }
}
