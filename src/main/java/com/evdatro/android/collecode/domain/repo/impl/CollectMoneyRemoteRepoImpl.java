/*
 * Creates a money-collection bill by posting a CollectMoneyReq to
 * "/socialpay/sb/v1/auth/collection-money" with the user's credential, returning the unwrapped
 * CollectMoneyResp. Both arguments are null-checked first. Failures from that check and failures
 * from the network are converted into ModelError values through separate mappers.
 */
package com.evdatro.android.collecode.domain.repo.impl;

import com.evdatro.android.collecode.domain.repo.CollectMoneyRemoteRepo;
import com.evdatro.android.collecode.domain.repo.impl.req.CollectMoneyReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.CollectMoneyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class CollectMoneyRemoteRepoImpl implements CollectMoneyRemoteRepo {

    @Override
    public Result<ModelError, CollectMoneyResp> createCollectMoneyBill(UserCredential token, CollectMoneyReq req) {
        return Result.trying(() -> {
            Objects.requireNonNull(token, "UserCredential should not be null");
            Objects.requireNonNull(req, "CollectMoneyReq should not be null");
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(l -> CGS.authCall(CGSRequest.with(
                                CGSEndpoint.with("/socialpay/sb/v1/auth/collection-money"), req)
                        , token.value, CollectMoneyResp.class)
                        .flatMap(CGSResponse::safeGetBody)
                        .mapLeft(ModelError::fromNetworkError)
                );
    }
}
