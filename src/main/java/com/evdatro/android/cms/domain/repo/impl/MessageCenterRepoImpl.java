/*
 * Pulls messages with an authenticated call after checking that credential and request are
 * non-null. A null input becomes a local ModelError and no request is sent.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.repo.MessageCenterRepo;
import com.evdatro.android.cms.domain.value.message.MessageRequest;
import com.evdatro.android.cms.domain.value.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class MessageCenterRepoImpl implements MessageCenterRepo {
    @Override
    public Result<ModelError, MessageResponse> queryMessageList(UserCredential credential, MessageRequest request) {
        return Result
                .trying(() -> {
                    Objects.requireNonNull(credential);
                    Objects.requireNonNull(request);
                    // Nothing.instance is only the success value that lets the null checks chain
                    // into flatMap.
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException).flatMap(nothing ->
                        CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/message/pull"), request), credential.value, MessageResponse.class)
                                .flatMap(body -> Result.lift(body.body.getOrElse(null)))
                                .mapLeft(ModelError::fromNetworkError)
                );
    }
}
