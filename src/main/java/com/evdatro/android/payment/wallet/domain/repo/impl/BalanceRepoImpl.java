/*
 * Fetches CMS section info for a page code with an authenticated CGS call that uses the user's
 * access key and token. The outcome is converted into a Result of ModelError or SectionInfo.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.BalanceRepo;
import com.evdatro.android.payment.wallet.domain.values.bill.ByPageCodeRequest;
import com.evdatro.android.payment.wallet.domain.values.cms.SectionInfo;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class BalanceRepoImpl implements BalanceRepo {
    @Override
    public Result<ModelError, SectionInfo> querySectionsByPageCode(UserCredential user, ByPageCodeRequest request) {
        Result<CGSNetworkError, CGSResponse<SectionInfo>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/cms/querySectionsByPageCode"), request),
                Tuple2.with(CGSAccessKey.with(user.accessKey().value),
                        CGSAccessToken.with(user.accessToken().value)),
                SectionInfo.class);
        // Network failures become ModelError through fromNetworkError. On success the body is read
        // inside Result.trying, so any exception thrown by unsafeGet becomes a ModelError from
        // fromLocalException instead of escaping the method.
        return result
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(success -> Result.trying(() -> success.body.unsafeGet())
                        .mapLeft(ModelError::fromLocalException));
    }
}
