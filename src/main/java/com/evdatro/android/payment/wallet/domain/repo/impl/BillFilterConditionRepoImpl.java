/*
 * Fetches the bill filter conditions for the user with one authenticated CGS call and returns
 * them, or a ModelError, as a Result.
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
import com.evdatro.android.payment.wallet.domain.repo.BillFilterConditionRepo;
import com.evdatro.android.payment.wallet.domain.values.bill.QueryFilterConditionBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class BillFilterConditionRepoImpl implements BillFilterConditionRepo {
    private static final String TAG = "BillFilterConditionRepoImpl";

    @Override
    public Result<ModelError, QueryFilterConditionBean> queryFilterCondition(UserCredential user) {
        // The request carries only the endpoint and no body, so the result depends only on the
        // endpoint and on the credential's access key and token.
        Result<CGSNetworkError, CGSResponse<QueryFilterConditionBean>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/bill/queryFilterCondition")),
                Tuple2.with(CGSAccessKey.with(user.accessKey().value),
                        CGSAccessToken.with(user.accessToken().value)),
                QueryFilterConditionBean.class);
        // Transport failures map through fromNetworkError. An exception while reading the body
        // through unsafeGet is caught by Result.trying and mapped through fromLocalException.
        return result.mapLeft(ModelError::fromNetworkError)
                .flatMap(success -> Result.trying(() -> success.body.unsafeGet())
                        .mapLeft(ModelError::fromLocalException));
    }

}
