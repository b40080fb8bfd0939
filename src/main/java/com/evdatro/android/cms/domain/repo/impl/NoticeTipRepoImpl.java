/*
 * Fetches the notice tip through an authenticated call with a newly constructed MessageTipReq. A
 * null credential is turned into a local ModelError before any network work.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.repo.NoticeTipRepo;
import com.evdatro.android.cms.domain.repo.impl.dto.NoticeTip;
import com.evdatro.android.cms.domain.value.message.MessageTipReq;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class NoticeTipRepoImpl implements NoticeTipRepo {
    @Override
    public Result<ModelError, NoticeTip> queryNotice(UserCredential credential) {
        return Result
                .trying(() -> {
                    Objects.requireNonNull(credential);
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException).flatMap(nothing ->
                        CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/common/user/message/poly"), new MessageTipReq()), credential.value, NoticeTip.class)
                                .flatMap(body -> Result.lift(body.body.getOrElse(null)))
                                .mapLeft(ModelError::fromNetworkError)
                );
    }
}
