/*
 * Implements the uploads over CGS. The calls that take a credential use authCall with the
 * credential's value, and the logged-out call uses unAuthCall. Each call maps network errors to
 * ModelError and then reads the response body. Any exception from unsafeGet becomes a
 * local-exception ModelError.
 */
package com.evdatro.android.push.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.push.domain.entity.PushRqs;
import com.evdatro.android.push.domain.entity.PushRsp;
import com.evdatro.android.push.domain.repo.PushRepo;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class PushRepoImpl implements PushRepo {
    @Override
    public Result<ModelError, PushRsp> savePushToken(UserCredential userCredential, PushRqs rqs) {
        // flatMap runs only after a successful call, so a network error skips the body read.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/message/savePushToken"), rqs), userCredential.value, PushRsp.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(r -> Result.trying(r.body::unsafeGet).mapLeft(e -> ModelError.fromLocalException(e)));
    }

    @Override
    public Result<ModelError, PushRsp> saveV2PushTokenLogin(UserCredential userCredential, PushRqs rqs) {
        // Same v2 path as saveV2PushTokenUnLogin; the two differ only in sending the credential.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/message/savePushToken"), rqs), userCredential.value, PushRsp.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(r -> Result.trying(r.body::unsafeGet).mapLeft(e -> ModelError.fromLocalException(e)));
    }

    @Override
    public Result<ModelError, PushRsp> saveV2PushTokenUnLogin(PushRqs rqs) {
        return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/message/savePushToken"), rqs), PushRsp.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(r -> Result.trying(r.body::unsafeGet).mapLeft(e -> ModelError.fromLocalException(e)));
    }
}
