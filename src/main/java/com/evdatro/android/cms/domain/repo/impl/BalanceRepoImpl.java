/*
 * Fetches the benefit account with one authenticated call and returns the parsed
 * BenefitAccountResp, which holds the open flag and yesterday's earnings. The credential is
 * checked for null first, so a missing credential gives a local error instead of a request.
 */
package com.evdatro.android.cms.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.cms.domain.repo.BalanceRepo;
import com.evdatro.android.cms.domain.repo.impl.dto.BenefitAccountResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public class BalanceRepoImpl implements BalanceRepo {

    public BalanceRepoImpl(Context context) {
    }

    @Override
    public Result<ModelError,BenefitAccountResp> queryBenefitAccount(UserCredential userCredential){
        return Result.trying(()->{
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            //2.call remote
            CGSRequest<Nothing> request = CGSRequest.with(CGSEndpoint.with("/benefit/account/v1/auth/init"));
            // The body is taken out with safeGetBody before mapLeft, so failures from both the
            // call and that step are converted by fromNetworkError.
            return CGS.authCall(request,userCredential.value,BenefitAccountResp.class).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

}
